/*
 * Shows the toast for a new password equal to the old one; PasswordCallback posts it when the
 * server replies 439.
 */
package com.calrero.features.profile;

import com.calrero.R;

class SameAsOldPasswordRunnable implements Runnable {
	final PasswordCallback owner;
	
	SameAsOldPasswordRunnable( PasswordCallback callback ) {
		owner = callback;
	}
	
	@Override public void run() {
		owner.profileActivity.showShortToast( owner.profileActivity.getString( R.string.new_password_equals_old_error ) );
	}
}
