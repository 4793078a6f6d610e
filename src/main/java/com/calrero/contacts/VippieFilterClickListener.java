/*
 * Switches the list to the vippie filter while keeping the current search text, and marks the
 * vippie button as the selected filter.
 */
package com.calrero.contacts;

import android.view.View;

import com.calrero.R;

class VippieFilterClickListener implements View.OnClickListener {
	
	final ContactPickerLauncher fragment;

	VippieFilterClickListener(ContactPickerLauncher fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.setVippieFilter(true);
		fragment.updateFilterSelection(R.id.contacts_filter_vippie);
	}
}
