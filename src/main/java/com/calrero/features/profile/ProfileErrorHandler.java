/*
 * Turns error codes that arrive as msg.what into long toasts on the profile activity.
 */
package com.calrero.features.profile;

import android.os.Handler;
import android.os.Message;

import com.calrero.R;

class ProfileErrorHandler extends Handler {

	final MyProfileActivity activity;

	ProfileErrorHandler(MyProfileActivity ctx) {
		super();
		activity = ctx;
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes other than -1, 409 and 410 are dropped without a message.
		switch (msg.what) {
		case -1:
			// For -1, the app name fills the format slot of the id-error string.
			activity.showLongToast(String.format(
					activity.getString(R.string.profile_error_id_error),
					activity.getString(R.string.app_name)));
			break;
		case 409:
			activity.showLongToast(R.string.profile_error_email_used);
			break;
		case 410:
			activity.showLongToast(R.string.profile_error_email_wrong);
			break;
		}
	}
}
