/*
 * Shows the too-many-devices message as a long toast, with the app name as its format argument;
 * LoginCallbacks posts it from onCancelled.
 */
package com.calrero.registration.idaccount;

import android.widget.Toast;

import com.calrero.R;

class TooManyDevicesToast implements Runnable {
	final LoginCallbacks owner;

	TooManyDevicesToast(LoginCallbacks owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Toast.makeText(owner.owner.activity, owner.owner.getString(R.string.registration_too_many_devices, owner.owner.getString(R.string.app_name)), Toast.LENGTH_LONG).show();
	}
}
