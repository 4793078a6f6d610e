package com.calrero.util;

import android.os.Build;

/**
 * What this build and device offer.
 */
public class AppConfig
{
	/** Custom IM protocol under which the app's ids are stored in the contacts provider. */
	public static final String vippieProtocol = "Calrero";

	/** Written as the IM row's custom protocol and label, so that it is found by vippieProtocol. */
	public static final String DEFAULT_VALUE = vippieProtocol;

	/** Callback service URL; null builds it from the account's host. */
	public static String callbackBaseUrl = null;

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static boolean isMessagingEnabled() {
		return true;
	}

	public static boolean isRateCheckEnabled() {
		return true;
	}

	public static boolean isSmsSupported() {
		return com.calrero.VippieApplication.getAppContext().getPackageManager()
				.hasSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY);
	}

	public static boolean isNexus() {
		return Build.MODEL != null && Build.MODEL.contains("Nexus");
	}
}
