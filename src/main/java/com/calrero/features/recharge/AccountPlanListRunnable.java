/*
 * Posted task run once the set of ISO codes arrives: it narrows the country adapter, installs it,
 * and unlocks the country spinner.
 */
package com.calrero.features.recharge;

import android.view.View;

import java.util.Set;

class AccountPlanListRunnable
    implements Runnable
{
    final Set set;
    final AccountPlanListener holder;

    AccountPlanListRunnable(AccountPlanListener accountplanlistener, Set set1)
    {
        holder = accountplanlistener;
        set = set1;
    }

    @Override
    public void run()
    {
        // Filtering comes before setAdapter, so the spinner is bound to the narrowed rows only.
        holder.activity.ratesHelper.filterPlans(set);
        holder.activity.countrySpinner.setAdapter(holder.activity.ratesHelper);
        holder.activity.countrySpinner.setClickable(true);
        holder.activity.countryProgress.setVisibility(View.GONE);
    }
}
