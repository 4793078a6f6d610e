/*
 * When the ID field loses focus, a numeric ID selects the matching country in the spinner, and any
 * non-empty ID is checked for a valid format.
 */
package com.calrero.registration.idaccount;

import android.view.View;

import com.calrero.util.StringUtils;

class UserFocusListener implements View.OnFocusChangeListener {
	final IdLoginFragment owner;

	UserFocusListener(IdLoginFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus && owner.isNumericId()) {
			owner.selectCountryForId();
		}

		// Leaving the field empty shows no format error.
		if (!hasFocus && !StringUtils.isEmpty(owner.userIdField.getText().toString())) {
			owner.validateUsername();
		}
	}
}
