/*
 * Checks the password when its field loses focus and marks an empty one with an error.
 */
package com.calrero.registration.idaccount;

import android.view.View;

class PasswordFocusListener2 implements View.OnFocusChangeListener {
	final IdLoginFragment owner;

	PasswordFocusListener2(IdLoginFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			owner.validatePassword();
		}
	}
}
