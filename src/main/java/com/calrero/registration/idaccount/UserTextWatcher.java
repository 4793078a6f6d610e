/*
 * Recomputes the login state on every change to the ID field; only onTextChanged acts, and the
 * other two callbacks do nothing.
 */
package com.calrero.registration.idaccount;

import android.text.Editable;
import android.text.TextWatcher;

class UserTextWatcher implements TextWatcher {
	final IdLoginFragment owner;

	UserTextWatcher(IdLoginFragment owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Also fires when applyIntentExtras fills in the field.
		owner.updateStateFromInput();
	}
}
