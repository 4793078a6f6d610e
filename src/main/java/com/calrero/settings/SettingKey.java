/*
 * Lists advanced SIP preferences, pairing a one-bit flag with each preference key, so that a
 * binary mask can pick which ones remain. SettingsActivity.initPreferences tests each constant's
 * bit and calls removeFromScreen for those whose bit is clear.
 */
package com.calrero.settings;

import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

public enum SettingKey {
	TRANSPORT(1, "settings_key_transport"), SECURE_TRANSPORT(2,
			"settings_key_call_security_mode"), DTMF_MODE(4,
			"settings_key_dtmf_mode"), MESSAGE_TYPE(8,
			"settings_key_message_type"), AUTH_USER_NAME(16,
			"settings_key_auth_user_name"), OUTBOUND_PROXY(32,
			"settings_key_outbound_proxy"), ALLOW_CONTACT_REWRITE(64,
			"settings_key_allow_contact_rewrite");

	private String prefKey;
	private int flag;

	private SettingKey(int flag, String prefKey) {
		this.prefKey = prefKey;
		this.flag = flag;
	}

	public String getKey() {
		return this.prefKey;
	}

	public int getFlag() {
		return this.flag;
	}

	/**
	 * Removes this constant's preference from the advanced SIP category; nothing happens if that
	 * category is not on the screen.
	 */
	public void removeFromScreen(PreferenceScreen screen) {
		PreferenceCategory s = (PreferenceCategory) screen
				.findPreference("settings_key_category_sip_advanced");
		if (s != null)
			s.removePreference(screen.findPreference(getKey()));
	}
}
