/*
 * Posted task that only asks the activity to scroll down; it holds no data besides the activity.
 */
package com.calrero.features.recharge;

class RechargeRefreshRunnable
    implements Runnable
{
    final AccountFragmentActivity activity;

    RechargeRefreshRunnable(AccountFragmentActivity rechargeactivity)
    {
        activity = rechargeactivity;
    }

    @Override
    public void run()
    {
        activity.scrollDown();
    }
}
