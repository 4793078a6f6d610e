/*
 * Lets the search action view expand and collapse normally. On collapse it passes empty text to
 * the fragment's SearchTextWatcher, so the search is reset.
 */
package com.calrero.contacts;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

class SearchActionExpandListener implements MenuItemCompat.OnActionExpandListener {
	
	final ContactPickerLauncher fragment;

	SearchActionExpandListener(ContactPickerLauncher fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		return true;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		fragment.textWatcher.onTextChanged("", 0, 0, 0);
		return true;
	}
}
