/*
 * Runs each queued what-1 message as an SMS state check. The message's SmsStateCallback is wrapped
 * in an SmsStateChecker and run on a new thread, off this handler's thread, and other messages are
 * ignored.
 */
package com.calrero.registration.flow;

import android.os.Handler;
import android.os.Message;

class RegistrationMessageHandler extends Handler {
	final RegistrationHandler registration;

	RegistrationMessageHandler(RegistrationHandler registration) {
		this.registration = registration;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			SmsStateCallback callback = (SmsStateCallback) msg.obj;
			SmsStateChecker checker = new SmsStateChecker(callback);
			new Thread(new RunRequestRunnable(this, checker)).start();
			break;
		default:
			break;
		}
	}
}
