/*
 * On a true SMS result, moves the step controller to state 2; on false, shows the SMS confirm
 * dialog.
 */
package com.calrero.registration.flow;

class SmsStateRunnable implements Runnable {
	final RegistrationListener2 listener;
	final Boolean success;

	SmsStateRunnable (RegistrationListener2 listener, Boolean success) {
		this.listener = listener;
		this.success = success;
	}

	@Override
	public void run () {
		// Unboxing requires a non-null success.
		if (success) {
			listener.presenter.stepController.setState(2);
		} else {
			listener.presenter.showSmsConfirmDialog();
		}
	}
}
