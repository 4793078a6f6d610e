/*
 * Click handler that sends any tap on its view to the owning activity's opener for the top-up
 * voucher screen.
 */
package com.calrero.features.recharge;

import android.view.View;

class AccountActionClickListener implements View.OnClickListener
{

    final AccountFragmentActivity activity;
    
    AccountActionClickListener(AccountFragmentActivity accountFragment)
    {
        activity = accountFragment;
    }

    @Override
    public void onClick(View view)
    {
    	activity.openTopUpVoucher();
    }
}
