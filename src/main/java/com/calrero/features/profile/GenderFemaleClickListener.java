/*
 * Sex-popup choice that sets the profile's sex to "f", redraws the label, then closes the popup.
 */
package com.calrero.features.profile;

import android.view.View;

class GenderFemaleClickListener implements View.OnClickListener {

	final DetailsActivity activity;

	GenderFemaleClickListener(DetailsActivity ctx) {
		this.activity = ctx;
	}

	@Override
	public void onClick(View v) {
		activity.userProfile.setSex("f");
		activity.refreshSexLabel();
		activity.sexPopup.dismiss();
	}

}
