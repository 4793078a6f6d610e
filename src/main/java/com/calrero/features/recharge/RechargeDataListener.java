/*
 * Rates listener used by the recharge views. It defers each callback to the activity's handler by
 * posting a task that carries the plan data or the ISO set.
 */
package com.calrero.features.recharge;

import java.util.Set;

import com.calrero.features.rates.PlanData;
import com.calrero.features.rates.PlanListener;

class RechargeDataListener
    implements PlanListener
{
    final AccountFragmentActivity activity;

    RechargeDataListener(AccountFragmentActivity rechargeactivity)
    {
        activity = rechargeactivity;
    }

    @Override
    public void onRatesLoaded(PlanData plandata)
    {
        activity.handler.post(new RechargePlanRunnable(this, plandata));
    }

    @Override
    public void onIsoListLoaded(Set set)
    {
        activity.handler.post(new RechargePlanListRunnable(this, set));
    }
}
