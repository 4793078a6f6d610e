/*
 * Keeps the details activity's countryIndex in step with the country spinner and saves on each
 * pick.
 */
package com.calrero.features.profile;

import android.view.View;
import android.widget.AdapterView;

class DetailsSpinnerListener implements AdapterView.OnItemSelectedListener {

	final DetailsActivity activity;
	
	DetailsSpinnerListener(DetailsActivity ctx) {
		this.activity = ctx;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		this.activity.countryIndex = position;
		this.activity.saveProfile();
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		// With nothing selected, the index falls back to 0 and, unlike a pick, nothing is saved.
		this.activity.countryIndex = 0;
	}
}
