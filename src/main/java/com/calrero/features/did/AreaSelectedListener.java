/*
 * Area spinner: a selected area enables the order button, no selection disables it.
 */
package com.calrero.features.did;

import android.view.View;
import android.widget.AdapterView;

class AreaSelectedListener implements AdapterView.OnItemSelectedListener {

	final DidActivity activity;

	AreaSelectedListener(DidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.setPageState(DidActivity.State.AREA_SELECTED);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		activity.setPageState(DidActivity.State.INITIAL);
	}

}
