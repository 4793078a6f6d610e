/*
 * Click handler that opens the plans screen. It builds an explicit intent from the activity's
 * stored context field and starts it from the activity itself.
 */
package com.calrero.features.recharge;

import android.content.Intent;
import android.view.View;

import com.calrero.features.plans.PlansFragmentActivity;

class AccountPlansClickListener
    implements View.OnClickListener
{
    final AccountFragmentActivity activity;

    AccountPlansClickListener(AccountFragmentActivity accountFragmentActivity)
    {
        activity = accountFragmentActivity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity.context, PlansFragmentActivity.class);
        activity.startActivity(intent);
    }
}
