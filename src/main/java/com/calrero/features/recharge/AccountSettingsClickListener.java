/*
 * Click handler that opens the bonus screen through the activity's static helper. It passes the
 * activity's stored context, not the clicked view.
 */
package com.calrero.features.recharge;

import android.view.View;

class AccountSettingsClickListener
    implements View.OnClickListener
{
    final AccountFragmentActivity activity;

    AccountSettingsClickListener(AccountFragmentActivity accountFragment)
    {
        activity = accountFragment;
    }

    @Override
    public void onClick(View  view)
    {
    	AccountFragmentActivity.openBonusActivity(activity.context);
    }
}
