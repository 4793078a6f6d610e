/*
 * Cancel-button listener for the logout dialog; it does nothing, so cancelling only closes the
 * dialog.
 */
package com.calrero.settings;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {

	final SettingsActivity activity;

	LogoutCancelListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
