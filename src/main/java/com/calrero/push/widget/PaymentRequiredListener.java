package com.calrero.push.widget;

/**
 * Receives the top-up tap from PushPaymentRequiredContent.
 */
public interface PaymentRequiredListener {
	public void onRechargeRequested();
}
