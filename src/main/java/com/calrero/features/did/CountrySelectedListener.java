/*
 * Country spinner: lists the periods (offers) of the chosen country. Setting the adapter again
 * makes the period spinner report its first offer, which loads that offer's areas.
 */
package com.calrero.features.did;

import android.view.View;
import android.widget.AdapterView;

class CountrySelectedListener implements AdapterView.OnItemSelectedListener {

	final DidActivity activity;

	CountrySelectedListener(DidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (activity.periodsAdapter != null) {
			activity.periodsAdapter.selectCountry((String) parent.getItemAtPosition(position));
			activity.periodSpinner.setAdapter(activity.periodsAdapter);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
