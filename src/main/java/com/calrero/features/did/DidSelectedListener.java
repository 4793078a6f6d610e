/*
 * Period spinner: ordering waits until the areas of the chosen offer are loaded and one is
 * selected.
 */
package com.calrero.features.did;

import android.view.View;
import android.widget.AdapterView;

class DidSelectedListener implements AdapterView.OnItemSelectedListener {

	final DidActivity activity;

	DidSelectedListener(DidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.setPageState(DidActivity.State.INITIAL);
		activity.requestAreas((DidOffer) parent.getItemAtPosition(position));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		activity.setPageState(DidActivity.State.INITIAL);
	}

}
