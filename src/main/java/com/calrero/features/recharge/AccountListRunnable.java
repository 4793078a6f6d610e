/*
 * Posted task that passes a copy-on-write bonus list to the activity's showBonuses. It reaches the
 * activity through the balance listener it holds.
 */
package com.calrero.features.recharge;

import java.util.concurrent.CopyOnWriteArrayList;

class AccountListRunnable
    implements Runnable
{
    final CopyOnWriteArrayList list;
    final RechargeBalanceListener2 holder;

    AccountListRunnable(RechargeBalanceListener2 rechargebalancelistener, CopyOnWriteArrayList copyonwritearraylist)
    {
        holder = rechargebalancelistener;
        list = copyonwritearraylist;
    }

    @Override
    public void run()
    {
        holder.activity.showBonuses(list);
    }
}
