package com.calrero.push;

import android.content.Intent;

/**
 * Reads the payload of a push as VippiePushReceiver copies it into the popup intent.
 */
public class PushIntentUtils {

	/** "type": what the push is about, see PushTypeUtils. */
	public static String getPushType(Intent intent) {
		return intent.getStringExtra("type");
	}

	public static String getPushMessage(Intent intent) {
		return intent.getStringExtra("message");
	}

	/** "m": "1" when the pushed call may be answered automatically. */
	public static String getPushFlag(Intent intent) {
		return intent.getStringExtra("m");
	}

	/** "cl": the remote login. */
	public static String getPushAddress(Intent intent) {
		return intent.getStringExtra("cl");
	}

	public static String getCallerName(Intent intent) {
		return intent.getStringExtra("caller");
	}
}
