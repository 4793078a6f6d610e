/*
 * Wraps one SimpleDateFormat built with a fixed pattern and the US locale, so month and day names
 * do not follow the device locale. format and parse are synchronized because SimpleDateFormat
 * keeps mutable state between calls.
 */
package com.calrero.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter
{
	private final SimpleDateFormat format;

	public DateFormatter(String patternStr)
	{
		this.format = new SimpleDateFormat(patternStr, Locale.US);
	}

	public synchronized String format(Date date) {
		return this.format.format(date);
	}

	public synchronized Date parse(String toParse) throws ParseException {
		return this.format.parse(toParse);
	}

	public void setTimeZone(TimeZone tz) {
		this.format.setTimeZone(tz);
	}
}
