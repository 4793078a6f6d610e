/*
 * Dialog button handler that closes the account activity whichever button was pressed, since it
 * ignores the button index.
 */
package com.calrero.features.recharge;

import android.content.DialogInterface;

class AccountExitClickListener
    implements DialogInterface.OnClickListener
{
    final AccountFragmentActivity activity;

    AccountExitClickListener(AccountFragmentActivity accountFragment)
    {
        activity = accountFragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.finish();
    }
}
