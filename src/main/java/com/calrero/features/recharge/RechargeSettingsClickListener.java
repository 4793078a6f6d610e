package com.calrero.features.recharge;

import android.view.View;

/**
 * Launches the bonus screen from the activity's context.
 */
class RechargeSettingsClickListener
    implements View.OnClickListener
{

    final RechargeActivity activity;

    RechargeSettingsClickListener(RechargeActivity rechargeactivity)
    {
        activity = rechargeactivity;
    }

    @Override
    public void onClick(View view)
    {
        RechargeActivity.launchBonusGet(activity.getContext());
    }
}
