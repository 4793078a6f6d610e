/*
 * Dialog button handler that only dismisses its dialog, leaving the settings and the activity
 * unchanged.
 */
package com.calrero.settings;

import android.content.DialogInterface;

class DeactivateCancelListener implements DialogInterface.OnClickListener {

	final SettingsActivity activity;

	DeactivateCancelListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
