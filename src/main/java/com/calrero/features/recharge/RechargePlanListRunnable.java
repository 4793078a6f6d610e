/*
 * Posted task run when the ISO set arrives: it filters the rates adapter, rebinds it to the
 * country spinner, and makes the spinner clickable.
 */
package com.calrero.features.recharge;

import android.view.View;

import java.util.Set;

class RechargePlanListRunnable
    implements Runnable
{
    final Set set;
    final RechargeDataListener holder;

    RechargePlanListRunnable(RechargeDataListener rechargedatalistener, Set set1)
    {
        holder = rechargedatalistener;
        set = set1;
    }

    @Override
    public void run()
    {
        // The adapter must be filtered before setAdapter, or the spinner would show no rows.
        holder.activity.ratesHelper.filterPlans(set);
        holder.activity.countrySpinner.setAdapter(holder.activity.ratesHelper);
        holder.activity.countrySpinner.setClickable(true);
        holder.activity.countryProgress.setVisibility(View.GONE);
    }
}
