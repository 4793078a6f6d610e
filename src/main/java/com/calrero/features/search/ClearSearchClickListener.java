/*
 * Empties the search field; SearchTextWatcher then sees zero length and hides the clear button.
 */
package com.calrero.features.search;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
	final UserAddActivity activity;
	
	ClearSearchClickListener(UserAddActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.searchText.setText("");
	}
}
