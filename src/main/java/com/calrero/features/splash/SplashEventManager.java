/*
 * Picks the splash screen layout for a given day. A date on the same day as one of the fixed
 * entries gets that entry's layout, and any other date gets the default splash. layoutOrDefault
 * wraps the lookup so that any failure still yields the default layout.
 */
package com.calrero.features.splash;

import com.calrero.R;
import com.voipswitch.util.Logger;
import com.calrero.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class SplashEventManager {

	private static int defaultLayout = R.layout.splash;

	private static SplashEntry[] entries = { new SplashEntry(new Date(114, 1, 14), R.layout.splash_02_14_14) };

	public static int layoutForDate(Date date) {
		for (SplashEntry entry : entries) {
			Logger.debug("SplashEventManager date date" + entry.date.toString() + date.toString());
			if (DateUtils.isSameDay(date, entry.date))
				return entry.layoutId;
		}

		return defaultLayout;
	}

	public static int currentLayout() {
		return layoutForDate(Calendar.getInstance().getTime());
	}

	public static int layoutOrDefault() {
		int result;
		try {
			result = currentLayout();
		} catch (Throwable e) {
			Logger.log("SplashEventManager sth went wrong getting splash layout ");
			return defaultLayout;
		}

		return result;
	}

}
