package com.calrero.push.widget;

import android.view.View;

/**
 * Forwards the top-up tap; requires the listener to be set before clicks.
 */
class PaymentTopUpClickListener implements View.OnClickListener {

	final PushPaymentRequiredContent own;

	PaymentTopUpClickListener(PushPaymentRequiredContent caller) {
		own = caller;
	}

	@Override
	public void onClick(View v) {
		own.listener.onRechargeRequested();
	}

}
