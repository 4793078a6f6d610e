/*
 * Shows a long toast with a fixed, non-localized text when the registration handler reports a
 * badly deactivated account.
 */
package com.calrero.registration.idaccount;

import android.widget.Toast;

class DeactivatedAccountToast implements Runnable {
	final RegistrationCallbacks owner;

	DeactivatedAccountToast(RegistrationCallbacks owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Toast.makeText(owner.owner.activity, "Badly deactivated account error", Toast.LENGTH_LONG).show();
	}
}
