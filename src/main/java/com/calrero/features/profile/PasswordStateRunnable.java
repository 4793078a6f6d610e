/*
 * Applies the server's password state to the password view. The click listener is built from
 * isSet, and a set password shows a masked placeholder while an unset one shows the set-password
 * hint.
 */
package com.calrero.features.profile;

import android.text.InputType;

import com.calrero.R;

class PasswordStateRunnable implements Runnable {
	final PasswordCallback owner;
	final boolean isSet;
	
	PasswordStateRunnable( PasswordCallback callback, boolean isSet ) {
		owner = callback;
		this.isSet = isSet;
	}
	
	@Override public void run() {							
		owner.profileActivity.passwordView.setOnClickListener( owner.profileActivity.createPasswordClickListener( isSet ) );
		if ( isSet ) {
			owner.profileActivity.passwordView.setText( "******" );
			owner.profileActivity.passwordView.setInputType( InputType.TYPE_TEXT_VARIATION_PASSWORD );
		} else {
			owner.profileActivity.passwordView.setHint( R.string.set_password );
		}
	}
}
