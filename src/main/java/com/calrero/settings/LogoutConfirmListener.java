/*
 * Confirm-button listener for the logout dialog. It broadcasts a LOGOUT intent, and the answer
 * returns through LogoutReceiver on the LOGOUT_CALLBACK action.
 */
package com.calrero.settings;

import android.content.DialogInterface;
import android.content.Intent;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

	final SettingsActivity activity;

	LogoutConfirmListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent i = new Intent("com.google.android.c2dm.intent.LOGOUT");
		activity.sendBroadcast(i);
	}
}
