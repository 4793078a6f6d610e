/*
 * Rates listener that wraps each callback in a task posted to the activity's handler. Plan data
 * and ISO sets therefore reach the views later on the handler's thread, not inside the caller's
 * thread.
 */
package com.calrero.features.recharge;

import java.util.Set;

import com.calrero.features.rates.PlanData;
import com.calrero.features.rates.PlanListener;

class AccountPlanListener
    implements PlanListener
{
    final AccountFragmentActivity activity;

    AccountPlanListener(AccountFragmentActivity accountFragment)
    {
        activity = accountFragment;
    }

    @Override
    public void onRatesLoaded(PlanData plandata)
    {
        activity.handler.post(new AccountPlanRunnable(this, plandata));
    }

    @Override
    public void onIsoListLoaded(Set set)
    {
        activity.handler.post(new AccountPlanListRunnable(this, set));
    }
}
