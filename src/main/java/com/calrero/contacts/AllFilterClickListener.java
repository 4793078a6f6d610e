/*
 * Turns the vippie filter off while keeping the current search text, and marks the all button as
 * the selected filter.
 */
package com.calrero.contacts;

import android.view.View;

import com.calrero.R;

class AllFilterClickListener implements View.OnClickListener {
	
	final ContactPickerLauncher fragment;

	AllFilterClickListener(ContactPickerLauncher fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.setVippieFilter(false);
		fragment.updateFilterSelection(R.id.contacts_filter_all);
	}
}
