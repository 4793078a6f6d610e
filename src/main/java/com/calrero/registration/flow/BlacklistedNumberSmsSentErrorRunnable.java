/*
 * Shows the registration_try_in_hour message as a long toast when the number is blacklisted on the
 * SMS step.
 */
package com.calrero.registration.flow;

import android.widget.Toast;

import com.calrero.R;

class BlacklistedNumberSmsSentErrorRunnable implements Runnable {
	BlacklistedNumberSmsSentErrorRunnable(RegistrationListener2 owner) {
		this.owner = owner;
	}

	final RegistrationListener2 owner;

	@Override
	public void run() {
		// Passes the resource id straight to Toast, which resolves it through the context.
		Toast.makeText(owner.presenter.context, R.string.registration_try_in_hour, Toast.LENGTH_LONG).show();
	}
}
