/*
 * Shows a long toast about too many authorisation attempts. Unlike the wrong-code case, it does
 * not return to step 2.
 */
package com.calrero.registration.flow;

import android.widget.Toast;

import com.calrero.R;

class TooManyAuthorizationAttemptsRunnable implements Runnable {
	TooManyAuthorizationAttemptsRunnable(RegistrationListener2 owner) {
		this.owner = owner;
	}

	final RegistrationListener2 owner;

	@Override
	public void run() {
		Toast.makeText(owner.presenter.context, owner.presenter.getText(R.string.registration_too_many_authorisation_attempts), Toast.LENGTH_LONG).show();
	}
}
