/*
 * Handles the login button: it clears old field errors, checks the input, and submits the current
 * ID and password only when the checks pass.
 */
package com.calrero.registration.idaccount;

import android.view.View;

class SubmitClickListener2 implements View.OnClickListener {
	final IdLoginFragment owner;

	SubmitClickListener2(IdLoginFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.clearErrors();

		String userId = owner.userIdField.getText().toString();
		String password = owner.passwordField.getText().toString();
		if (owner.validateInput()) {
			owner.submitLogin(userId, password);
		}
	}
}
