/*
 * Stores the app's call history in the calllog table of the shared SQLite database and implements
 * CallsLog over it. addCall normalises and formats the SIP URI, inserts a row, may mirror
 * phone-number calls into the Android system call log, then notifies listeners; both delete
 * methods notify too. Every query reads the same six columns, newest first, and readEntry turns
 * each row into a CallLogEntry. Types 0 and 2 count as incoming and 1 and 3 as outgoing.
 */
package com.calrero.calllog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.CallLog;

import com.calrero.DatabaseHelper;
import com.calrero.VippieApplication;
import com.calrero.sip.ContactUtils;
import com.calrero.util.DateFormatter;
import com.calrero.util.DateUtils;
import com.calrero.util.StringUtils;
import com.voipswitch.calllog.CallsLog;
import com.voipswitch.calllog.CallsLogEntry;
import com.voipswitch.calllog.CallsLogListener;
import com.voipswitch.settings.AccountInfo;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class CallLogStore implements CallsLog {
	/**
	 * Dates are stored as text in this fixed-width pattern, so "date desc" text ordering is also
	 * chronological; for example, "2019-03-09 08:00:00" sorts before "2019-03-10 07:00:00".
	 */
	private final DateFormatter					dateFormatter		= new DateFormatter("yyyy-MM-dd HH:mm:ss");
	/**
	 * readEntry reads by position, so this order (id 0 through display_name 5) must stay in step
	 * with it.
	 */
	private static final String[]				columns				= { "id", "number", "type", "duration", "date", "display_name" };
	private static CallLogStore					instance;
	private SQLiteDatabase						database			= DatabaseHelper.getDatabase();
	/**
	 * Listeners are notified in insertion order; adding the same listener twice makes it fire
	 * twice.
	 */
	private List<CallsLogListener>	listeners			= new LinkedList<CallsLogListener>();

	/**
	 * The single instance is created lazily under the class lock, so concurrent first calls still
	 * build only one store.
	 */
	public static CallsLog getInstance() {
		synchronized (CallLogStore.class) {
			if (instance == null) {
				instance = new CallLogStore();
			}

		}
		return instance;
	}

	/**
	 * Prevent creating from outside.
	 */
	private CallLogStore() {
	}

	@Override
	public void addListener(CallsLogListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(CallsLogListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void addCall(SipUri sipUri, int callLogType, int duration, Date date) {
		ContentValues cv = new ContentValues();

		// Normalising comes first, so formatNumber sees the display name without its "int" prefix.
		// The display_name column then holds the formatted number, not the original name.
		SipUri normalizedSipUri = normalizeUri(sipUri);
		normalizedSipUri = withFormattedNumber(normalizedSipUri, callLogType);

		cv.put("number", normalizedSipUri.getUser());
		cv.put("display_name", normalizedSipUri.getDisplayName());
		cv.put("type", callLogType);
		cv.put("duration", duration);

		cv.put("date", dateFormatter.format(date));
		long id = database.insert("calllog", null, cv);
		Logger.debug("CallsLogImpl : added with id " + id);
		// The system log is written only for phone-number URIs with the setting on;
		// insertSystemCallLog also skips an empty display name.
		if (normalizedSipUri.isPhoneNumber() && VippieApplication.getSettings().isSystemCallLogEnabled()) {
			insertSystemCallLog(VippieApplication.getAppContentResolver(), normalizedSipUri, callLogType, duration, date);
		}

		notifyListeners();
	}

	private SipUri withFormattedNumber(SipUri sipUri, int callLogType) {
		String number = formatNumber(sipUri, callLogType);
		return SipUri.create(sipUri.getUser(), sipUri.getDomain(), number, sipUri.getParameters());
	}

	/**
	 * Strips the "int" prefix from the display name and expands a leading
	 * "int0" of the user part with the configured dial prefix.
	 */
	private SipUri normalizeUri(SipUri sipUri) {

		AccountInfo settings = VippieApplication.getSettings();

		String u = sipUri.getUser();
		String d = sipUri.getDisplayName();

		// Because startsWith was checked, replaceFirst removes only the leading "int": "int5551"
		// becomes "5551". For the user part, a dial prefix "48" turns "int0123" into "int48123".
		if (d.startsWith("int")) {
			d = d.replaceFirst("int", "");
		}

		if (u.startsWith("int0")) {
			u = u.replaceFirst("int0", "int" + settings.getDialPrefix());
		}

		return SipUri.create(u, sipUri.getDomain(), d, sipUri.getParameters());
	}

	@Override
	public CallsLogEntry[] findCalls(String key) {
		CallsLogEntry[] calls = null;
		
		if (key == null) {
			return getAll();
		} else if (key != null) {
			// The key is passed to LIKE unchanged, so without % or _ wildcards it matches only
			// equal values (ASCII case-insensitively). distinct=true drops duplicate rows.
			Cursor cursor = database.query(true, "calllog", columns, "number LIKE ? OR display_name LIKE ?", new String[] { String.valueOf(key), String.valueOf(key) }, null,
					null, "date desc", null);
			calls = new CallsLogEntry[cursor.getCount()];
			int index = 0;
			while (cursor.moveToNext()) {
				calls[index] = readEntry(cursor);
				index++;
			}
			cursor.close();
		}

		return calls;
	}

	@Override
	public CallsLogEntry[] getCallsByType(int callType, String filter) {
		CallsLogEntry[] calls = null;

		long start = System.currentTimeMillis();
		String selection = "type = ?";
		String[] selectionArgs;
		if (filter == null) {
			selectionArgs = new String[] { String.valueOf(callType) };
		}
		else {
			selection += " AND (number LIKE ? OR display_name LIKE ?)";
			selectionArgs = new String[] { String.valueOf(callType), filter, filter };
		}
		
		Cursor cursor = database.query(true, "calllog", columns, selection, selectionArgs, null, null, "date desc", null);
		int index = 0;
		if (cursor.getCount() > 0) {
			calls = new CallsLogEntry[cursor.getCount()];
		}

		while (cursor.moveToNext()) {
			calls[index] = readEntry(cursor);
			index++;
		}
		cursor.close();
		long end = System.currentTimeMillis();
		Logger.info("CallLogImpl: fetching Type took: " + (end - start) + "ms");
		return calls;
	}

	private CallsLogEntry[] queryByTypes(int type1, int type2,
			String filter) {
		CallsLogEntry[] calls = null;

		long start = System.currentTimeMillis();
		String selection = "( type = ? OR type = ? )";
		String[] selectionArgs;

		if (filter == null)
		selectionArgs = new String[] { String.valueOf(type1), String.valueOf(type2) };
		else {
			// Unlike getCallsByType, this filter checks only the number column, not the display
			// name.
			selection = selection + " AND number LIKE ?";
			selectionArgs = new String[] { String.valueOf(type1), String.valueOf(type2), filter };
		}

		Cursor cursor = database.query(true, "calllog", columns, selection, selectionArgs, null, null, "date desc", null);
		int index = 0;
		if (cursor.getCount() > 0) {
			calls = new CallsLogEntry[cursor.getCount()];
		}

		while (cursor.moveToNext()) {
			calls[index] = readEntry(cursor);
			index++;
		}
		cursor.close();
		long end = System.currentTimeMillis();
		Logger.info("CallLogImpl: fetching Type took: " + (end - start) + "ms");
		return calls;
	}

	@Override
	public CallsLogEntry[] getIncomingCalls(final String filter) {
		// Types 0 and 2, which toCallLogType maps to incoming and missed.
		return queryByTypes(0, 2, filter);
	}
	
	@Override
	public CallsLogEntry[] getOutgoingCalls(final String filter) {
		// Types 1 and 3, which toCallLogType both maps to outgoing.
		return queryByTypes(1, 3, filter);
	}
	
	public CallsLogEntry[] getAll() {
		
		long start = System.currentTimeMillis();
		// query all items
		Cursor cursor = database.query(true, "calllog", columns, null, null, null, null, "date desc", null);
		CallsLogEntry[] calls = new CallsLogEntry[cursor.getCount()];
		int index = 0;
		while (cursor.moveToNext()) {
			calls[index] = readEntry(cursor);
			index++;
		}
		cursor.close();

		long end = System.currentTimeMillis();
		Logger.info("CallLogImpl: fetching All took: " + (end - start) + "ms");
		return calls;
	}

	@Override
	public void deleteCall(CallsLogEntry entry) {
		if (entry == null) {
			return;
		}

		String id = String.valueOf(entry.getId());
		String[] selectionArgs = new String[] { id };
		database.delete("calllog", "id = ?", selectionArgs);

		notifyListeners();
	}

	@Override
	public void deleteCalls(CallsLogEntry entry) {
		if (entry == null) {
			return;
		}
		
		// Ids are numeric Longs, so they can be inlined without bound arguments; ids 4, 7 and 9
		// give "id in (4,7,9)".
		StringBuilder builder = new StringBuilder();
		builder.append("id in ");
		ArrayList<Long> ids = entry.getIds();
		builder.append("(");
		for (int i = 0; i < ids.size(); i++) {
			builder.append(ids.get(i));
			if (i < ids.size() - 1) {
				builder.append(",");
			}
		}
		builder.append(")");
		database.delete("calllog", builder.toString(), null);

		notifyListeners();
	}

	private CallsLogEntry readEntry(Cursor cursor) {
		CallLogEntry entry = new CallLogEntry();

		entry.setId(cursor.getLong(0));
		entry.setNumber(cursor.getString(1));
		entry.setType(cursor.getInt(2));
		entry.setDuration(cursor.getInt(3));
		entry.setDisplayName(cursor.getString(5));

		try {
			Logger.debug("CursorDate: cursor.getString(Index_date): " + cursor.getString(4));
			// If the stored text cannot be parsed, the error is logged and the entry is returned
			// without a date.
			entry.setDate(DateUtils.parseDate(cursor.getString(4), TimeZone.getDefault()));
		} catch (ParseException e) {
			Logger.error(e);
		}

		return entry;
	}

	private void notifyListeners() {
		for (CallsLogListener l : listeners) {
			l.onCallsLogChanged();
		}
	}

	private static void insertSystemCallLog(ContentResolver contentResolver, SipUri uri, int callLogType, int duration, Date date) {
		ContentValues contentValues = new ContentValues();
		// The formatted number serves as both NUMBER and CACHED_NAME; nothing is inserted when it
		// is empty.
		if (!StringUtils.isEmpty(uri.getDisplayName())) {
			contentValues.put(CallLog.Calls.NUMBER, uri.getDisplayName()); // phone number
			contentValues.put(CallLog.Calls.DATE, date.getTime()); // call time
																	// in ms
			contentValues.put(CallLog.Calls.DURATION, duration); // call duration
																	// in s
			contentValues.put(CallLog.Calls.TYPE, toCallLogType(callLogType));
			contentValues.put(CallLog.Calls.NEW, 1); // mark as unread
			contentValues.put(CallLog.Calls.CACHED_NAME, uri.getDisplayName());
			contentResolver.insert(CallLog.Calls.CONTENT_URI, contentValues);
		}
	}

	/**
	 * Prefixes the number of received and missed calls with "+" unless it is a
	 * local number or already has one.
	 */
	private static String formatNumber(SipUri sipUri, int callType) {
		String displayName = sipUri.getDisplayName();

		// Only received (0) and missed (2) calls are prefixed: "5551" becomes "+5551" unless
		// isLocalNumber accepts it, and "+5551" is left unchanged.
		if ((callType == 0 || callType == 2)) {
			if (!ContactUtils.isLocalNumber(displayName)) {
				if (!displayName.startsWith("+")) {
					displayName = "+" + displayName;
				}
			}
		}

		return displayName;
	}

	/**
	 * Converts from user type to CallLog type.
	 */
	private static int toCallLogType(int callLogType) {
		// MISSED_TYPE is the default, so type 2 and any unlisted code map to missed.
		int type = CallLog.Calls.MISSED_TYPE;
		switch (callLogType) {
		case 0:
			type = CallLog.Calls.INCOMING_TYPE;
			break;
		case 1:
		case 3:
			type = CallLog.Calls.OUTGOING_TYPE;
			break;
		default:
			break;
		}
		return type;
	}
}
