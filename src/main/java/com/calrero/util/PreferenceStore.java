package com.calrero.util;

/**
 * The app's stored preferences as the web API calls need them.
 */
public interface PreferenceStore
{
	/** The URL of a path on the app's server, e.g. "/register.ashx". */
	String buildUrl(String path);

	/** Writes the preferences out. */
	void flush();
}
