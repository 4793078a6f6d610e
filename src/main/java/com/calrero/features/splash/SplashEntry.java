/*
 * Pairs a calendar day with the splash layout resource shown on that day.
 */
package com.calrero.features.splash;

import java.util.Date;

class SplashEntry {
	Date date;
	int layoutId;

	public SplashEntry(Date date, int layoutId) {
		super();
		this.date = date;
		this.layoutId = layoutId;
	}

}
