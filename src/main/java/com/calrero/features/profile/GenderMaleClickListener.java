/*
 * Sex-popup choice that sets the profile's sex to "m", redraws the label and closes the popup.
 */
package com.calrero.features.profile;

import android.view.View;

class GenderMaleClickListener implements View.OnClickListener {

	final DetailsActivity activity;

	GenderMaleClickListener(DetailsActivity ctx) {
		this.activity = ctx;
	}

	@Override
	public void onClick(View v) {
		activity.userProfile.setSex("m");
		activity.refreshSexLabel();
		activity.sexPopup.dismiss();
	}
}
