/*
 * Posted task, queued by the balance listener whenever bonuses change, that hands the
 * copy-on-write bonus list to the activity's showBonuses.
 */
package com.calrero.features.recharge;

import java.util.concurrent.CopyOnWriteArrayList;

class RechargeListRunnable
    implements Runnable
{

    final CopyOnWriteArrayList list;
    final RechargeBalanceListener2 holder;

    RechargeListRunnable(RechargeBalanceListener2  rechargebalancelistener, CopyOnWriteArrayList copyonwritearraylist)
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
