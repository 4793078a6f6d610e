/*
 * Shows the not-activated message as a long toast; LoginCallbacks posts it from onAuthorizing.
 */
package com.calrero.registration.idaccount;

import android.widget.Toast;

import com.calrero.R;

class NotActivatedToast implements Runnable {
	final LoginCallbacks owner;

	NotActivatedToast(LoginCallbacks owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Toast.makeText(owner.owner.activity, owner.owner.getText(R.string.registration_not_activated), Toast.LENGTH_LONG).show();
	}
}
