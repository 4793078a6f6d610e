package com.calrero.features.profile;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

	final MyProfileActivity activity;
	final boolean enabled;
	
	ToggleClickListener(MyProfileActivity ctx, boolean enabled) {
		this.activity = ctx;
		this.enabled = enabled;
	}
	
	@Override
	public void onClick(View v) {
		// The enabled flag fixed at construction decides which password dialog mode is shown.
		activity.showPasswordDialog(enabled);
	}
}
