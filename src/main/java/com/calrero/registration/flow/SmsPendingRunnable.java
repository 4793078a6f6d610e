/*
 * Sets the presenter's step controller to state 2 while an SMS is pending.
 */
package com.calrero.registration.flow;

class SmsPendingRunnable implements Runnable {
	final RegistrationListener2 listener;

	SmsPendingRunnable (RegistrationListener2 listener) {
		this.listener = listener;
	}

	@Override
	public void run () {
		listener.presenter.stepController.setState(2);
	}
}
