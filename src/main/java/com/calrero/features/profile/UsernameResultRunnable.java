/*
 * Acts on the status code returned by a username submission; only 200 accepts the name.
 */
package com.calrero.features.profile;

import com.calrero.R;

class UsernameResultRunnable implements Runnable {

	final MyProfileActivity activity;
	final String username;
	final String status;
	
	UsernameResultRunnable(MyProfileActivity ctx, String status, String username) {
		this.activity = ctx;
		this.status = status;
		this.username = username;
	}
	
	@Override
	public void run() {
		// For 408, the dialog stays open with an in-use message, and its progress is toggled again
		// to undo the toggle made at submit.
		if ("408".equals(status)) {
			activity.vippieIdDialog
					.showMessage(R.string.set_username_already_in_use_please_choose_another);
			activity.vippieIdDialog.toggleProgress();
		} else if ("405".equals(status)) {
			// A 405 or any unrecognised status only shows a toast and leaves the dialog as it is.
			activity.showLongToast(R.string.set_username_server_error_try_again_later);
		} else if ("200".equals(status)) {
			activity.vippieIdView.setText(username);
			// After a name is accepted, clicks on the id view are turned off.
			activity.disableVippieIdClick();
			activity.userProfile.setUsername(username);
			activity.vippieIdDialog.dismiss();
		} else {
			activity.showLongToast(R.string.set_username_unexpected_error_try_again_later);
		}
	}
}
