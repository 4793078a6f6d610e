/*
 * Shows the unknown-error toast for a password request whose reply matched no known code.
 */
package com.calrero.features.profile;

import com.calrero.R;

class UnknownErrorRunnable implements Runnable {
	final PasswordCallback owner;
	
	UnknownErrorRunnable( PasswordCallback callback ) {
		owner = callback;
	}
	
	@Override public void run() {
		owner.profileActivity.showShortToast( owner.profileActivity.getString( R.string.password_unknown_error ) );
	}
}
