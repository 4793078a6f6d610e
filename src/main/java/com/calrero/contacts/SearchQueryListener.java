/*
 * Sends every change of the action-bar search query to the fragment's SearchTextWatcher, the same
 * watcher the inline search field uses.
 */
package com.calrero.contacts;

import android.support.v7.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
	
	final ContactPickerLauncher fragment;

	SearchQueryListener(ContactPickerLauncher fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		fragment.textWatcher.onTextChanged(newText, 0, 0, 0);
		return true;
	}
}
