package com.calrero.features.profile;

import android.content.DialogInterface;

class DialogNegativeListener implements DialogInterface.OnClickListener {

	final DetailsActivity activity;

	DialogNegativeListener(DetailsActivity ctx) {
		this.activity = ctx;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Records only which button was pressed; the activity acts on dateAction later.
		activity.dateAction = DialogInterface.BUTTON_NEGATIVE;
	}
}
