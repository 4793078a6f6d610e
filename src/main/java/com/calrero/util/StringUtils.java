package com.calrero.util;

/**
 * String checks shared by the screens, and the path-to-URL step of the web API calls.
 */
public class StringUtils
{
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean isBlank(String value) {
		return value == null || value.trim().length() == 0;
	}

	/**
	 * A path such as "/balance.ashx" becomes a URL on the app's server; a full URL is kept.
	 */
	public static String toUrl(String path) {
		if (path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		return com.calrero.VippieApplication.getPreferenceStore().buildUrl(path);
	}
}
