package com.calrero.api;

import android.content.Context;
import android.os.Build;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.settings.AppAccess;

/**
 * Who is calling the web API: the account's credentials and the app's user agent.
 */
public class ClientInfo {

	/** "login:password" of the signed-in account, for Basic authorization. */
	public static String getCredentials() {
		AppAccess settings = VippieApplication.getSettings();
		String login = settings != null ? settings.getLogin() : null;
		String password = settings != null ? settings.getPassword() : null;
		return (login != null ? login : "") + ":" + (password != null ? password : "");
	}

	/** "name/version (Android release)model". */
	public static String getUserAgent() {
		Context context = VippieApplication.getAppContext();
		String appName = context != null ? context.getString(R.string.app_name) : "";
		return appName + "/" + VippieApplication.getVersionName() + " (Android " + Build.VERSION.RELEASE + ")" + Build.MODEL;
	}
}
