/*
 * Lets the keyboard's Go, Done or Send action on the password field submit the form by clicking
 * the login button.
 */
package com.calrero.registration.idaccount;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PasswordEditorActionListener implements TextView.OnEditorActionListener {
	final IdLoginFragment owner;

	PasswordEditorActionListener(IdLoginFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean valid = false;

		if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND) {
			owner.loginButton.performClick();
			valid = true;
		}

		// false for any other action, so its default handling still applies.
		return valid;
	}
}
