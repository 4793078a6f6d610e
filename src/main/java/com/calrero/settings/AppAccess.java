/*
 * Declares the settings and account-state queries the settings screen relies on, on top of
 * AccountInfo. SettingsActivity gets an implementation from VippieApplication.getSettings() and
 * mainly uses its SettingsStore, plus the login and password for deactivation.
 */
package com.calrero.settings;

import android.content.Context;
import android.net.Uri;

import com.voipswitch.account.AccountInfo;

import java.io.File;

public abstract interface AppAccess extends AccountInfo {
	/**
	 * The store that SettingsActivity copies into shared preferences on create, and reads back and
	 * saves on pause.
	 */
	public abstract SettingsStore getSettingsStore();

	public abstract Uri getWebsiteUri();

	public abstract void setLoggedOut(boolean loggedOut);

	public abstract boolean isLoggedIn();

	public abstract Uri getEulaUri();

	public abstract boolean isDeactivated();

	public abstract String getServerUrl();

	public abstract boolean isRegistrationPending();

	public abstract File getDatabaseFile();

	public abstract File getLogFile();

	public abstract File getCacheFile(Context paramContext);

	public abstract boolean isShowCallTypeChooser();
}
