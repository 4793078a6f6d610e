/*
 * After a password is set, shows a success toast and puts the password view into its set state:
 * masked placeholder text, password input type, and a click listener built with true, as
 * PasswordStateRunnable does for a set password.
 */
package com.calrero.features.profile;

import android.text.InputType;

import com.calrero.R;

class PasswordSetSuccessRunnable implements Runnable {
	final PasswordCallback owner;
	
	PasswordSetSuccessRunnable( PasswordCallback callback ) {
		owner = callback;
	}
	
	@Override public void run() {
		owner.profileActivity.showShortToast( owner.profileActivity.getString( R.string.password_set_success ) );
		owner.profileActivity.passwordView.setText( "******" );
		owner.profileActivity.passwordView.setInputType( InputType.TYPE_TEXT_VARIATION_PASSWORD );
		owner.profileActivity.passwordView.setOnClickListener( owner.profileActivity.createPasswordClickListener( true ) );
	}
}
