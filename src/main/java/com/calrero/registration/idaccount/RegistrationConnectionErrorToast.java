/*
 * Shows the long internet-connection-problem toast when RegistrationCallbacks reports a connection
 * error from the registration handler.
 */
package com.calrero.registration.idaccount;

import android.widget.Toast;

import com.calrero.R;

class RegistrationConnectionErrorToast implements Runnable {
	final RegistrationCallbacks owner;

	RegistrationConnectionErrorToast(RegistrationCallbacks owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Toast.makeText(owner.owner.activity, owner.owner.getText(R.string.registration_problem_with_internet_connection), Toast.LENGTH_LONG).show();
	}
}
