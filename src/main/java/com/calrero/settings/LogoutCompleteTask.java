package com.calrero.settings;

import android.preference.PreferenceManager;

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
		// The screen's copy too: leaving the screen reads it back into the store.
		VippieApplication.getSettings().getSettingsStore().writeTo(PreferenceManager.getDefaultSharedPreferences(activity));
		activity.finish();
		VippieApplication.exitApp();
	}
}
