package com.calrero.push.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the quick reply button only while the reply holds more than blanks.
 */
class ReplyTextWatcher implements TextWatcher {

	final PushMessageContent own;

	ReplyTextWatcher(PushMessageContent caller) {
		own = caller;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().trim().length() > 0) {
			own.enableReplyButton();
		} else {
			own.disableReplyButton();
		}
	}

}
