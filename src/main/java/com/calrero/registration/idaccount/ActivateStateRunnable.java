/*
 * Moves the login screen into state 3 with the country code shown.
 */
package com.calrero.registration.idaccount;

class ActivateStateRunnable implements Runnable {
	final RegistrationCallbacks owner;

	ActivateStateRunnable(RegistrationCallbacks owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Set before setState, because setState reads this flag when it refreshes visibility.
		owner.owner.stateMachine.setShowCountryCode(true);
		owner.owner.stateMachine.setState(3);
	}
}
