/*
 * Posted task that writes a balance's text into the activity's balance label. It reaches the
 * activity through the balance listener that posted it.
 */
package com.calrero.features.recharge;

import com.calrero.features.balance.BalanceInfo;

class RechargeBalanceRunnable
    implements Runnable
{

    final BalanceInfo balance;
    final RechargeBalanceListener2 holder;

    RechargeBalanceRunnable(RechargeBalanceListener2  rechargebalancelistener, BalanceInfo balanceinfo)
    {
        holder = rechargebalancelistener;
        balance = balanceinfo;
    }

    @Override
    public void run()
    {
        holder.activity.setBalanceText(balance.text);
    }
}
