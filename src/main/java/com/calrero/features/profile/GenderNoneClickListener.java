/*
 * Sex-popup choice that clears the profile's sex to an empty string, redraws the label and closes
 * the popup.
 */
package com.calrero.features.profile;

import android.view.View;

class GenderNoneClickListener implements View.OnClickListener {

	final DetailsActivity activity;
	
	GenderNoneClickListener(DetailsActivity ctx) {
		this.activity = ctx;
	}
	
	@Override
	public void onClick(View v) {
		activity.userProfile.setSex("");
		activity.refreshSexLabel();
		activity.sexPopup.dismiss();
	}
}
