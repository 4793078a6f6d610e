/*
 * Click handler that opens the bonus screen via the activity's static helper, passing the
 * activity's getContext().
 */
package com.calrero.features.recharge;

import android.view.View;

class RechargeSettingsClickListener
    implements View.OnClickListener
{

    final AccountFragmentActivity activity;

    RechargeSettingsClickListener(AccountFragmentActivity rechargeactivity)
    {
        activity = rechargeactivity;
    }

    @Override
    public void onClick(View view)
    {
        AccountFragmentActivity.openBonusActivity(activity.getContext());
    }
}
