/*
 * Shows the long internet-connection-problem toast for the login API; LoginCallbacks posts it from
 * onAction.
 */
package com.calrero.registration.idaccount;

import android.widget.Toast;

import com.calrero.R;

class ConnectionErrorToast2 implements Runnable {
	final LoginCallbacks owner;

	ConnectionErrorToast2(LoginCallbacks owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Toast.makeText(owner.owner.activity, owner.owner.getText(R.string.registration_problem_with_internet_connection), Toast.LENGTH_LONG).show();
	}
}
