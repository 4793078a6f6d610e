/*
 * Click handler that only opens the activity's username dialog through showVippieIdDialog.
 */
package com.calrero.features.profile;

import android.view.View;

class ProfileOptionsClickListener implements View.OnClickListener {

	final MyProfileActivity activity;
	
	ProfileOptionsClickListener(MyProfileActivity ctx) {
		this.activity = ctx;
	}
	
	@Override
	public void onClick(View v) {
		activity.showVippieIdDialog();
	}
}
