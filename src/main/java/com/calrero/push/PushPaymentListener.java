/*
 * Opens the account screen when a recharge is requested and closes the push screen with a plain
 * finish, so services are neither restarted nor stopped.
 */
package com.calrero.push;

import com.calrero.push.widget.PaymentRequiredListener;

class PushPaymentListener implements PaymentRequiredListener {
		final PushNotificationActivity activity;
		PushPaymentListener(PushNotificationActivity activity) {
			this.activity = activity;
		}
			
		public void onRechargeRequested() {
			activity.openAccount();
			activity.finish();
		}	
	}
