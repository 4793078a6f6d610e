/*
 * Click handler that starts the plans screen. It builds the intent from the activity's
 * getContext() and launches it from the activity.
 */
package com.calrero.features.recharge;

import android.content.Intent;
import android.view.View;

import com.calrero.features.plans.PlansFragmentActivity;

class RechargePlansClickListener
    implements View.OnClickListener
{
    final AccountFragmentActivity activity;

    RechargePlansClickListener(AccountFragmentActivity rechargeactivity)
    {
        activity = rechargeactivity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity.getContext(), PlansFragmentActivity.class);
        activity.startActivity(intent);
    }
}
