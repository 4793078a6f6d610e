/*
 * Gives analytics exception descriptions built by Logger.formatException from the thread name and
 * throwable, with an empty third argument.
 */
package com.calrero;

import com.google.analytics.tracking.android.ExceptionParser;
import com.voipswitch.util.Logger;

public class AnalyticsExceptionParser implements ExceptionParser{

	@Override
	public String getDescription(String thread, Throwable throwable) {
		return Logger.formatException(thread, throwable, "");
	}
}
