/*
 * Posted task that copies a balance's display text into the activity's balance label. It reaches
 * the activity through the balance listener it holds.
 */
package com.calrero.features.recharge;

import com.calrero.features.balance.BalanceInfo;

class AccountBalanceRunnable
    implements Runnable
{
    final BalanceInfo balance;
    final RechargeBalanceListener2 holder;

    AccountBalanceRunnable(RechargeBalanceListener2 rechargebalancelistener, BalanceInfo balanceinfo)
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
