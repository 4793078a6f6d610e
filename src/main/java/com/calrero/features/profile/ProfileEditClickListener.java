/*
 * Click handler that only forwards the tap to the profile activity's openDidNumberSelection
 * method.
 */
package com.calrero.features.profile;

import android.view.View;

class ProfileEditClickListener implements View.OnClickListener {

	final MyProfileActivity activity;

	ProfileEditClickListener(MyProfileActivity ctx) {
		this.activity = ctx;
	}

	@Override
	public void onClick(View v) {
		activity.openDidNumberSelection();
	}
}
