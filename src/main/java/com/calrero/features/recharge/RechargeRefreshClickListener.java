/*
 * Click handler that opens the top-up voucher screen through the activity on any tap of its view.
 */
package com.calrero.features.recharge;

import android.view.View;

class RechargeRefreshClickListener
    implements View.OnClickListener
{

    final AccountFragmentActivity activity;

    RechargeRefreshClickListener(AccountFragmentActivity rechargeactivity)
    {
        activity = rechargeactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.openTopUpVoucher();
    }
}
