/*
 * Shows the password-changed toast; PasswordCallback posts it to the UI thread when a change
 * request gets the reply 200.
 */
package com.calrero.features.profile;

import com.calrero.R;

class PasswordChangedRunnable implements Runnable {
	final PasswordCallback owner;
	
	PasswordChangedRunnable( PasswordCallback callback ) {
		owner = callback;
	}
	
	@Override public void run() {
		owner.profileActivity.showShortToast( owner.profileActivity.getString( R.string.password_changed ) );
	}
}
