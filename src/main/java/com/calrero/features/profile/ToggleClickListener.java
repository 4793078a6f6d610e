package com.calrero.features.profile;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

	final MyProfileActivity activity;
	final boolean passwordSet;
	
	ToggleClickListener(MyProfileActivity ctx, boolean passwordSet) {
		this.activity = ctx;
		this.passwordSet = passwordSet;
	}
	
	@Override
	public void onClick(View v) {
		// The passwordSet flag fixed at construction decides which password dialog mode is shown.
		activity.showPasswordDialog(passwordSet);
	}
}
