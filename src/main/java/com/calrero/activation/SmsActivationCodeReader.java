package com.calrero.activation;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

import com.voipswitch.util.Logger;

/**
 * Looks in the SMS inbox for an activation code that arrived after the registration screen was
 * opened (the reader's creation), newest message first.
 */
public class SmsActivationCodeReader {

	private static final Uri INBOX = Uri.parse("content://sms/inbox");

	private final Activity activity;
	private final long since;

	public SmsActivationCodeReader(Activity activity) {
		this.activity = activity;
		this.since = System.currentTimeMillis();
	}

	/** The code, or null when no message since then holds one (or the inbox can't be read). */
	public String findActivationCodeInSms() {
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(INBOX, new String[] { "body" }, "date >= ?",
					new String[] { String.valueOf(since) }, "date DESC");
			while (cursor != null && cursor.moveToNext()) {
				String code = ActivationSmsReceiver.extractCode(cursor.getString(0));
				if (code != null) {
					return code;
				}
			}
		} catch (Exception e) {
			Logger.warn("SmsActivationCodeReader: inbox not readable: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
