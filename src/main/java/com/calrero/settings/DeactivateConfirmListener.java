/*
 * Dialog button handler that posts an empty message to the activity's handler and returns, so the
 * work runs on the handler's thread; the dialog is not dismissed here.
 */
package com.calrero.settings;

import android.content.DialogInterface;

/**
 * Starts the deactivation through the activity's handler (message 0).
 */
class DeactivateConfirmListener implements DialogInterface.OnClickListener {

	final SettingsActivity activity;

	DeactivateConfirmListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.handler.sendEmptyMessage(0);
	}
}
