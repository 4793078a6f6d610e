package com.calrero.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the screens show them (in the device's formats) and as the app stores and receives
 * them ("yyyy-MM-dd HH:mm:ss" unless a pattern is given).
 */
public class DateUtils
{
	private static final String STORED_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String formatDate(Context context, Date date) {
		return date == null ? "" : DateFormat.getDateFormat(context).format(date);
	}

	public static String formatTime(Context context, Date date) {
		return date == null ? "" : DateFormat.getTimeFormat(context).format(date);
	}

	public static String formatDateTime(Context context, Date date) {
		return date == null ? "" : formatDate(context, date) + " " + formatTime(context, date);
	}

	/**
	 * "Today" style day names are not used: the day is the date unless it is today, when it is
	 * the time.
	 */
	public static String formatDay(Context context, Date date) {
		return isSameDay(date, new Date()) ? formatTime(context, date) : formatDate(context, date);
	}

	/**
	 * Seconds as m:ss, or h:mm:ss from an hour on.
	 */
	public static String formatDuration(long seconds) {
		long h = seconds / 3600, m = (seconds % 3600) / 60, s = seconds % 60;
		return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%d:%02d", m, s);
	}

	public static boolean isSameDay(Date first, Date second) {
		if (first == null || second == null) {
			return false;
		}
		Calendar a = Calendar.getInstance();
		a.setTime(first);
		Calendar b = Calendar.getInstance();
		b.setTime(second);
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	public static Date parse(String text) throws ParseException {
		return parse(text, STORED_PATTERN);
	}

	public static Date parse(String text, String pattern) throws ParseException {
		if (text == null) {
			throw new ParseException("no date", 0);
		}
		return new SimpleDateFormat(pattern, Locale.US).parse(text);
	}

	public static Date parse(String text, TimeZone timeZone) throws ParseException {
		return parseDate(text, timeZone);
	}

	public static Date parseDate(String text, TimeZone timeZone) throws ParseException {
		if (text == null) {
			throw new ParseException("no date", 0);
		}
		SimpleDateFormat format = new SimpleDateFormat(STORED_PATTERN, Locale.US);
		format.setTimeZone(timeZone);
		return format.parse(text);
	}
}
