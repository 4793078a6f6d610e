package com.calrero.features.profile;

import android.view.View;

class DetailsSaveClickListener implements View.OnClickListener {

	final DetailsActivity activity;
	
	DetailsSaveClickListener(DetailsActivity ctx) {
		this.activity = ctx;
	}
	
	@Override
	public void onClick(View v) {
		// Marks the details as edited before the sex popup opens over the tapped label.
		activity.saveProfile();
		activity.showSexPopup(v);
	}
}
