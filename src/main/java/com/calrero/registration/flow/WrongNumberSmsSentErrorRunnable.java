/*
 * Shows a long toast that the number is wrong, passing the resource id directly to Toast.
 */
package com.calrero.registration.flow;

import android.widget.Toast;

import com.calrero.R;

class WrongNumberSmsSentErrorRunnable implements Runnable {
	WrongNumberSmsSentErrorRunnable(RegistrationListener2 owner) {
		this.owner = owner;
	}

	final RegistrationListener2 owner;

	@Override
	public void run() {
		Toast.makeText(owner.presenter.context, R.string.registration_wrong_number, Toast.LENGTH_LONG).show();
	}
}
