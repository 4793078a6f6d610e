/*
 * Reacts to an API error on the SMS step by opening the presenter's SMS confirm dialog, with no
 * toast.
 */
package com.calrero.registration.flow;

class ApiErrorSmsSentErrorRunnable implements Runnable {
	ApiErrorSmsSentErrorRunnable(RegistrationListener2 owner) {
		this.owner = owner;
	}

	final RegistrationListener2 owner;

	@Override
	public void run() {
		owner.presenter.showSmsConfirmDialog();
	}
}
