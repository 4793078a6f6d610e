package com.calrero.features.recharge;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Posted to the UI thread so the bonus list is shown off the listener's thread.
 */
class AccountListRunnable
    implements Runnable
{
    final CopyOnWriteArrayList list;
    final RechargeBalanceListener holder;

    AccountListRunnable(RechargeBalanceListener rechargebalancelistener, CopyOnWriteArrayList copyonwritearraylist)
    {
        holder = rechargebalancelistener;
        list = copyonwritearraylist;
    }

    @Override
    public void run()
    {
        AccountFragmentActivity.showBonuses(holder.activity, list);
    }
}
