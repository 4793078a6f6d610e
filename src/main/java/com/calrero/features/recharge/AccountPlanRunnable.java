/*
 * Posted task that passes loaded plan data to the activity's showRates. It reaches the activity
 * through the plan listener it holds.
 */
package com.calrero.features.recharge;

import com.calrero.features.rates.PlanData;

class AccountPlanRunnable
    implements Runnable
{
    final PlanData plan;
    final AccountPlanListener holder;

    AccountPlanRunnable(AccountPlanListener accountplanlistener, PlanData plandata)
    {
        holder = accountplanlistener;
        plan = plandata;
    }

    @Override
    public void run()
    {
        holder.activity.showRates(plan);
    }
}
