/*
 * Sets the presenter's step controller to state 2 when an account activation error is reported.
 */
package com.calrero.registration.flow;

class AccountActivationErrorRunnable implements Runnable {
	final RegistrationListener2 listener;

	AccountActivationErrorRunnable (RegistrationListener2 listener) {
		this.listener = listener;
	}

	@Override
	public void run () {
		listener.presenter.stepController.setState(2);
	}
}
