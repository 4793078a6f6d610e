/*
 * Posted task, queued by the recharge data listener, that passes loaded plan data to the
 * activity's showRates.
 */
package com.calrero.features.recharge;

import com.calrero.features.rates.PlanData;

class RechargePlanRunnable
    implements Runnable
{
    final PlanData plan;
    final RechargeDataListener holder;

    RechargePlanRunnable(RechargeDataListener  rechargedatalistener, PlanData plandata)
    {
        holder = rechargedatalistener;
        plan = plandata;
    }

    @Override
    public void run()
    {
        holder.activity.showRates(plan);
    }
}
