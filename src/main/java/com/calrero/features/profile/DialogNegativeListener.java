package com.calrero.features.profile;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

class DialogNegativeListener implements DialogInterface.OnClickListener {

	final DetailsActivity activity;

	DialogNegativeListener(DetailsActivity ctx) {
		this.activity = ctx;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Records which button was pressed and hands the picked date to onDateSet, which acts on
		// dateAction: the picker calls no onDateSet itself once its buttons are replaced.
		activity.dateAction = DialogInterface.BUTTON_NEGATIVE;
		DatePicker picker = ((DatePickerDialog) dialog).getDatePicker();
		activity.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
	}
}
