/*
 * Clears the search field, which notifies the text watcher registered on that field.
 */
package com.calrero.contacts;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
	
	final ContactPickerLauncher fragment;

	ClearSearchClickListener(ContactPickerLauncher fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.searchField.setText("");
	}
}
