/*
 * Click handler that only forwards the tap to the profile activity's showEmailDialog method.
 */
package com.calrero.features.profile;

import android.view.View;

class ProfileEditClickListener2 implements View.OnClickListener {

	final MyProfileActivity activity;

	ProfileEditClickListener2(MyProfileActivity ctx) {
		this.activity = ctx;
	}

	@Override
	public void onClick(View v) {
		activity.showEmailDialog();
	}
}
