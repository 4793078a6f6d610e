/*
 * Shows a long toast for a badly deactivated account, using a literal message rather than a string
 * resource.
 */
package com.calrero.registration.flow;

import android.widget.Toast;

class BadlyDeactivatedAccountRunnable implements Runnable {
	BadlyDeactivatedAccountRunnable(RegistrationListener2 owner) {
		this.owner = owner;
	}

	final RegistrationListener2 owner;

	@Override
	public void run() {
		Toast.makeText(owner.presenter.context, "Badly deactivated account error", Toast.LENGTH_LONG).show();
	}
}
