package com.calrero.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Narrows the picker's list to the typed text and shows the clear button while there is text.
 * The action-bar search calls onTextChanged directly with its query.
 */
class SearchTextWatcher implements TextWatcher {

	final ContactPickerLauncher fragment;

	SearchTextWatcher(ContactPickerLauncher fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		fragment.filterText = s.toString();
		if (fragment.clearSearchButton != null) {
			fragment.clearSearchButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		}
		if (fragment.contactsList != null) {
			fragment.contactsList.setFilter(fragment.filterText);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
