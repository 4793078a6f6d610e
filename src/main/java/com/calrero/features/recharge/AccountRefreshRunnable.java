/*
 * Posted task that scrolls the account activity down when run; it carries no data of its own.
 */
package com.calrero.features.recharge;

class AccountRefreshRunnable
    implements Runnable
{
    final AccountFragmentActivity activity;

    AccountRefreshRunnable(AccountFragmentActivity accountFragment)
    {
        activity = accountFragment;
    }

    @Override
    public void run()
    {
        activity.scrollDown();
    }
}
