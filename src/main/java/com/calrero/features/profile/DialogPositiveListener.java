package com.calrero.features.profile;

import android.content.DialogInterface;

class DialogPositiveListener implements DialogInterface.OnClickListener {

	final DetailsActivity activity;
	
	DialogPositiveListener(DetailsActivity ctx) {
		this.activity = ctx;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Records only which button was pressed; the activity acts on dateAction later.
		activity.dateAction = DialogInterface.BUTTON_POSITIVE;
	}
}
