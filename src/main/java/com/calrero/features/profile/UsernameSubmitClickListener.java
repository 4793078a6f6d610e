/*
 * Reads the name typed into the username dialog, toggles its progress display, then passes the
 * name to saveAvatarInBackground.
 */
package com.calrero.features.profile;

import android.view.View;

class UsernameSubmitClickListener implements View.OnClickListener {

	final MyProfileActivity activity;

	UsernameSubmitClickListener(MyProfileActivity ctx) {
		this.activity = ctx;
	}

	@Override
	public void onClick(View v) {
		String username = activity.vippieIdDialog.getId();
		activity.vippieIdDialog.toggleProgress();
		activity.saveAvatarInBackground(username);
	}
}
