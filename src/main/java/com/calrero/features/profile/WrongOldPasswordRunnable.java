/*
 * Shows the wrong-old-password toast; PasswordCallback posts it when a change request gets the
 * reply 440.
 */
package com.calrero.features.profile;

import com.calrero.R;

class WrongOldPasswordRunnable implements Runnable {
	final PasswordCallback owner;
	
	WrongOldPasswordRunnable( PasswordCallback callback ) {
		owner = callback;
	}
	
	@Override public void run() {
		owner.profileActivity.showShortToast( owner.profileActivity.getString( R.string.password_wrong_old_pass ) );
	}
}
