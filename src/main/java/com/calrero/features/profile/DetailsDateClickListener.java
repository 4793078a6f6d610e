/*
 * Handles a tap on the date field by saving the details first and then opening a picker that
 * reports to the details activity.
 */
package com.calrero.features.profile;

import android.app.DatePickerDialog;
import android.view.View;

class DetailsDateClickListener implements View.OnClickListener {

	final DetailsActivity activity;
	
	DetailsDateClickListener(DetailsActivity ctx) {
		this.activity = ctx;
	}
	
	@Override
	public void onClick(View v) {
		activity.saveProfile();
		activity.showDatePicker((DatePickerDialog.OnDateSetListener) activity);
	}
}
