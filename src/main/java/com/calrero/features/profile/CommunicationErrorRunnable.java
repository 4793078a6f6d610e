/*
 * Shows the communication-error toast on the profile activity; PasswordCallback posts it to the UI
 * thread when a password request throws.
 */
package com.calrero.features.profile;

import com.calrero.R;

class CommunicationErrorRunnable implements Runnable {
	final PasswordCallback owner;
	
	CommunicationErrorRunnable( PasswordCallback callback ) {
		owner = callback;
	}
	
	@Override public void run() {						
		owner.profileActivity.showShortToast( owner.profileActivity.getString( R.string.password_communication_error ) );
	}
}
