package com.calrero.registration;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.calrero.VippieApplication;

import java.util.UUID;

/**
 * Identifiers of this installation: a UUID made once and kept in private preferences, the SIP
 * instance id built from it, and the device id sent with the registration requests.
 */
public class DeviceIdHelper {

	private static final String PREFS = "device_id_prefs";
	private static final String KEY_UUID = "uuid";

	public static synchronized String getUuid() {
		SharedPreferences prefs = VippieApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String uuid = prefs.getString(KEY_UUID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_UUID, uuid).commit();
		}
		return uuid;
	}

	public static String getSipInstanceId() {
		return "<urn:uuid:" + getUuid() + ">";
	}

	/** The device's Android id, or the installation UUID where the device has none. */
	public static String getRegistrationId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id != null && id.length() > 0 ? id : getUuid();
	}
}
