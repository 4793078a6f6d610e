package com.calrero.settings;

import com.calrero.VippieApplication;

/**
 * After the server confirmed the logout: the account is signed out and the app exits; Main is
 * launched again (launch pending) and shows sign-in.
 */
class LogoutCompleteTask implements Runnable {

	final SettingsActivity activity;

	LogoutCompleteTask(SettingsActivity activity) {
		this.activity = activity;
	}

	public void run() {
		VippieApplication.getSettings().setLoggedOut(true);
		VippieApplication.commitSettings();
		activity.finish();
		VippieApplication.exitApp();
	}
}
