package com.calrero.settings;

import android.widget.Toast;

import com.calrero.R;
import com.voipswitch.util.Logger;

/**
 * Asks the server to remove the account; on "200" the local data is cleared (handler message 1),
 * otherwise the user is told it failed.
 */
class DeactivationTask implements Runnable {

	final SettingsActivity activity;

	DeactivationTask(SettingsActivity activity) {
		this.activity = activity;
	}

	public void run() {
		String result = activity.sendDeactivationRequest();
		Logger.debug("SettingsActivity deactivation result: " + result);
		if ("200".equals(result)) {
			activity.handler.sendEmptyMessage(1);
		} else {
			activity.handler.post(new Runnable() {
				public void run() {
					Toast.makeText(activity, R.string.regstate_default_error, Toast.LENGTH_LONG).show();
				}
			});
		}
	}
}
