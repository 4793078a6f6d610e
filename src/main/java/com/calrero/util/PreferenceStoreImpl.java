/*
 * Builds server URLs from the settings' server address, and commits the settings on flush.
 */
package com.calrero.util;

import com.calrero.VippieApplication;

/**
 * Reads the server URL from the app's settings.
 */
public class PreferenceStoreImpl implements PreferenceStore
{
	@Override
	public String buildUrl(String path) {
		String server = VippieApplication.getSettings().getServerUrl();
		if (server.endsWith("/") && path.startsWith("/")) {
			path = path.substring(1);
		}
		return server + path;
	}

	@Override
	public void flush() {
		VippieApplication.commitSettings();
	}
}
