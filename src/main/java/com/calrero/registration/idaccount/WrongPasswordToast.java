/*
 * Shows the wrong user-or-password message as a long toast; LoginCallbacks posts it when the login
 * API rejects the credentials.
 */
package com.calrero.registration.idaccount;

import android.widget.Toast;

import com.calrero.R;

class WrongPasswordToast implements Runnable {
	final LoginCallbacks owner;

	WrongPasswordToast(LoginCallbacks owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Toast.makeText(owner.owner.activity, owner.owner.getText(R.string.registration_wrong_user_pass), Toast.LENGTH_LONG).show();
	}
}
