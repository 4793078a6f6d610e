package com.calrero.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Validates an input field on each change and calls onValid or onInvalid.
 */
public abstract class InputValidator implements TextWatcher
{
	protected final Context context;
	protected String errorMessage;

	public InputValidator(Context context) {
		this.context = context;
	}

	public abstract EditText getInput();

	public abstract boolean isValid(String text);

	public abstract void onValid();

	public abstract void onInvalid();

	/** Most characters the field takes; a negative value sets no limit. */
	protected abstract int getLimit();

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		int limit = getLimit();
		if (isValid(text) && (limit < 0 || text.length() <= limit)) {
			onValid();
		} else {
			onInvalid();
		}
	}
}
