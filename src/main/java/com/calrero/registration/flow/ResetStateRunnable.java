package com.calrero.registration.flow;

/**
 * Despite its name, this only brings back the SMS confirm dialog.
 */
class ResetStateRunnable implements Runnable {
	ResetStateRunnable(RegistrationListener2 owner) {
		this.owner = owner;
	}

	final RegistrationListener2 owner;

	@Override
	public void run() {
		owner.presenter.showSmsConfirmDialog();
	}
}
