/*
 * Balance listener that turns each balance or bonus callback into a task posted on the activity's
 * handler. The view updates then run later on the handler's thread, not inside the callback.
 */
package com.calrero.features.recharge;

import java.util.concurrent.CopyOnWriteArrayList;

import com.calrero.features.balance.BalanceInfo;
import com.calrero.features.balance.BalanceListener;

class RechargeBalanceListener2 implements BalanceListener
{

    final AccountFragmentActivity activity;

    RechargeBalanceListener2(AccountFragmentActivity rechargeactivity)
    {
        activity = rechargeactivity;
    }

    @Override
    public void onBalanceChanged(BalanceInfo balanceinfo)
    {
        // The BalanceInfo is captured now and read only when the task runs.
        activity.handler.post(new RechargeBalanceRunnable(this, balanceinfo));
    }

    @Override
    public void onBonusChanged(CopyOnWriteArrayList copyonwritearraylist)
    {
        activity.handler.post(new RechargeListRunnable(this, copyonwritearraylist));
    }

}
