/*
 * Recognizes ACTION_SEND intents and copies their action, STREAM uri and TEXT extra onto another
 * intent.
 */
package com.calrero.util;

import android.content.Intent;
import android.net.Uri;

import com.voipswitch.util.Logger;

public class ShareActionHelper
{
	public static boolean isShareIntent(Intent intent) {
		String action = intent.getAction();
		String type = intent.getType();

		// Only the action is checked. The MIME type plays no part in the result.
		return "android.intent.action.SEND".equals(action);
	}

	public static void copyShareExtras(Intent intent, Intent targetIntent) {
		String action = intent.getAction();
		Uri stream = (Uri)intent.getParcelableExtra("android.intent.extra.STREAM");

		Logger.debug("ShareActionHelper: uri: " + stream);

		targetIntent.setAction(action);
		targetIntent.putExtra("android.intent.extra.STREAM", stream);
		// Missing extras are copied over as null values.
		targetIntent.putExtra("android.intent.extra.TEXT", intent.getStringExtra("android.intent.extra.TEXT"));
	}
}
