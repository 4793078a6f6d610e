/*
 * Turns on the favorites filter while keeping the current search text, and marks the favorites
 * button selected; onCreateView hides that button.
 */
package com.calrero.contacts;

import android.view.View;

import com.calrero.R;

class FavoritesFilterClickListener implements View.OnClickListener {
	
	final ContactPickerLauncher fragment;

	FavoritesFilterClickListener(ContactPickerLauncher fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.setFavoriteFilter(true);
		fragment.updateFilterSelection(R.id.contacts_filter_favorites);
	}
}
