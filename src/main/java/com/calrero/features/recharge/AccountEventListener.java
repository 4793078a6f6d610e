/*
 * Purchase listener bound to the account activity; it adds no handling of its own.
 */
package com.calrero.features.recharge;

import com.calrero.purchase.PurchaseListener;

class AccountEventListener implements PurchaseListener
{
    final AccountFragmentActivity activity;

    AccountEventListener(AccountFragmentActivity accountFragmentActivity)
    {
    	activity = accountFragmentActivity;
    }
}
