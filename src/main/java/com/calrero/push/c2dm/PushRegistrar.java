package com.calrero.push.c2dm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.voipswitch.util.Logger;

/**
 * Registers the app with the device's push service (C2DM) through its intents; the service
 * answers with a REGISTRATION broadcast that PushBaseReceiver handles. Keeps the registration id
 * received and whether push is switched on.
 */
public class PushRegistrar {

	private static final String PUSH_SERVICE_PACKAGE = "com.google.android.gsf";
	private static final String PREFERENCES = "push_registrar";
	private static final String KEY_REGISTRATION_ID = "registration_id";
	private static final String KEY_ENABLED = "enabled";

	public static void register(Context context, String senderId) {
		Intent intent = createServiceIntent(context, "com.google.android.c2dm.intent.REGISTER");
		intent.putExtra("sender", senderId);
		startPushService(context, intent);
	}

	public static void unregister(Context context) {
		startPushService(context, createServiceIntent(context, "com.google.android.c2dm.intent.UNREGISTER"));
	}

	/** The id the push service gave this device; "" when there is none. */
	public static String getRegistrationId(Context context) {
		return preferences(context).getString(KEY_REGISTRATION_ID, "");
	}

	static void setRegistrationId(Context context, String registrationId) {
		preferences(context).edit().putString(KEY_REGISTRATION_ID, registrationId).commit();
	}

	/** While switched off, a registration answer that still arrives is undone (see PushBaseReceiver). */
	public static void setEnabled(Context context, boolean enabled) {
		preferences(context).edit().putBoolean(KEY_ENABLED, enabled).commit();
	}

	static boolean isEnabled(Context context) {
		return preferences(context).getBoolean(KEY_ENABLED, true);
	}

	private static Intent createServiceIntent(Context context, String action) {
		Intent intent = new Intent(action);
		intent.setPackage(PUSH_SERVICE_PACKAGE);
		// The push service identifies the app by this pending intent.
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		return intent;
	}

	private static void startPushService(Context context, Intent intent) {
		if (context.startService(intent) == null) {
			Logger.warn("PUSH: no push service on this device for " + intent.getAction());
		}
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
