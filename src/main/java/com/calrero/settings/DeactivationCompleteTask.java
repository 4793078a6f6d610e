package com.calrero.settings;

import com.calrero.VippieApplication;

/**
 * After the local data is cleared: the app is reset (handler message 2) and starts again at
 * registration.
 */
class DeactivationCompleteTask implements Runnable {

	final SettingsActivity activity;

	DeactivationCompleteTask(SettingsActivity activity) {
		this.activity = activity;
	}

	public void run() {
		VippieApplication.setLaunchMainPending(true);
		activity.handler.sendEmptyMessage(2);
	}
}
