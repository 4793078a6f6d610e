/*
 * Submits the form when the keyboard's Next action is used on the ID field while the screen is in
 * state 1, where no password is asked.
 */
package com.calrero.registration.idaccount;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class UserEditorActionListener implements TextView.OnEditorActionListener {
	final IdLoginFragment owner;

	UserEditorActionListener(IdLoginFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean valid = false;
		// In other states false is returned, so Next moves on to the password field as usual.
		if (actionId == EditorInfo.IME_ACTION_NEXT && owner.stateMachine.getState() == 1) {
			owner.loginButton.performClick();
			valid = true;
		}
		return valid;
	}
}
