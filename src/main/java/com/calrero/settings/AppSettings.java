/*
 * Maps each named app setting to a key in a SettingsStore backed by private SharedPreferences,
 * with a static defaults table for keys never stored. One lazily created instance is reached
 * through getInstance or getAccess. Getters read through the store's Entry type conversions, and
 * the two put helpers change the in-memory value and then save the whole store. Some values come
 * from elsewhere: web page links from string resources, file paths from the Context, and
 * registration state from the SIP engine. Several getters are plain aliases of another getter.
 */
package com.calrero.settings;

import android.content.Context;
import android.net.Uri;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.voipswitch.sip.SipEngine;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's settings, kept in the SharedPreferences file "app_settings" through a SettingsStore.
 * The server the app talks to is named by SERVER_URL (web API base), SIP_SERVER and SIP_PORT; set
 * them in that file before start to point a run at another machine.
 */
public class AppSettings implements AppAccess {

	public static final String PREFS_NAME = "app_settings";

	public static final String SERVER_URL = "settings_key_server_url";
	public static final String SIP_SERVER = "settings_key_sip_server";
	public static final String SIP_PORT = "settings_key_sip_port";
	/** Voucher top-up service (TopUpVoucherTask): the URL the query string is appended to. */
	public static final String VOUCHER_URL = "settings_key_voucher_url";

	/**
	 * Values returned for keys not yet stored; keys missing here read false, 0 or "". Numbers are
	 * kept as strings and Entry converts them, so SIP_PORT "5060" reads through getInt as 5060.
	 */
	private static final Map<String, Object> DEFAULTS = new HashMap<String, Object>();

	static {
		DEFAULTS.put(SERVER_URL, "http://127.0.0.1:8080");
		DEFAULTS.put(SIP_SERVER, "127.0.0.1");
		DEFAULTS.put(SIP_PORT, "5060");
		DEFAULTS.put(VOUCHER_URL, "https://www.voucher-service.example/service/space_system/voip/burn_code.php");
		DEFAULTS.put("key_first_launch_date", "0");
		DEFAULTS.put("settings_key_default_call", "1");
		DEFAULTS.put("settings_key_dial_prefix", "0");
		DEFAULTS.put("settings_key_realm", "*");
		DEFAULTS.put("settings_key_account_enabled", Boolean.TRUE);
		DEFAULTS.put("settings_key_sip_enabled", Boolean.TRUE);
		DEFAULTS.put("settings_key_sounds", Boolean.TRUE);
		DEFAULTS.put("settings_key_vibration", Boolean.TRUE);
		DEFAULTS.put("settings_key_popup_notifications", Boolean.TRUE);
		DEFAULTS.put("settings_key_start_on_boot", Boolean.TRUE);
		DEFAULTS.put("settings_key_push_notifications", Boolean.TRUE);
		DEFAULTS.put("settings_key_web_push_mode", Boolean.TRUE);
	}

	/**
	 * Created on the first getInstance call under the class lock and kept for the life of the
	 * process.
	 */
	private static AppSettings instance;

	private final Context context;
	private final SettingsStore store;

	/**
	 * The SettingsStore copies the file's values into memory once here, so every later read is
	 * served from memory, not from the file.
	 */
	AppSettings(Context context) {
		this.context = context;
		this.store = new SettingsStore(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE), DEFAULTS);
	}

	/**
	 * Synchronized, so threads racing on the first call still share a single instance; the
	 * application context must already be available.
	 */
	public static synchronized AppSettings getInstance() {
		if (instance == null) {
			instance = new AppSettings(VippieApplication.getAppContext());
		}
		return instance;
	}

	public static AppAccess getAccess() {
		return getInstance();
	}

	/**
	 * SettingsStore.save clears the editor and writes back every in-memory value, so the file ends
	 * up holding exactly what the store holds.
	 */
	public static void commit() {
		getInstance().store.save();
	}

	private String string(String key) {
		return store.get(key).getString();
	}

	private boolean flag(String key) {
		return store.get(key).getBoolean();
	}

	private int number(String key) {
		return store.get(key).getInt();
	}

	/**
	 * Saving after each single change makes every setter persist at once, at the cost of rewriting
	 * the whole file each time.
	 */
	private void put(String key, String value) {
		store.get(key).set(value);
		store.save();
	}

	private void put(String key, boolean value) {
		store.get(key).setBoolean(value);
		store.save();
	}

	// call-through

	public boolean isCallThroughEnabled() {
		return flag("settings_key_callthru_enabled");
	}

	public String getCallThroughNumber() {
		return string("settings_key_callthru_number");
	}

	/** The VoIP / call-through chooser is offered when call-through is on. */
	@Override
	public boolean isShowCallTypeChooser() {
		return isCallThroughEnabled();
	}

	// AppAccess

	@Override
	public SettingsStore getSettingsStore() {
		return store;
	}

	@Override
	public Uri getWebsiteUri() {
		return Uri.parse(context.getString(R.string.dialer_website));
	}

	@Override
	public Uri getEulaUri() {
		return Uri.parse(context.getString(R.string.dialer_eula));
	}

	/** Logging out forgets the password; the user name stays for the next sign-in. */
	@Override
	public void setLoggedOut(boolean loggedOut) {
		// Only true has an effect; false changes nothing. The stored user name is kept, but the
		// empty password makes isLoggedIn return false.
		if (loggedOut) {
			put("settings_key_password", "");
		}
	}

	/** Signed in: user name and password stored. */
	@Override
	public boolean isLoggedIn() {
		// Keys that were never set read "", so a fresh install reports logged out until both the
		// user name and the password are stored.
		return getUserName().length() > 0 && getPassword().length() > 0;
	}

	@Override
	public boolean isDeactivated() {
		return flag("settings_key_deactivated");
	}

	@Override
	public String getServerUrl() {
		return string(SERVER_URL);
	}

	@Override
	public boolean isRegistrationPending() {
		return flag("settings_key_registration_pending");
	}

	@Override
	public File getDatabaseFile() {
		return context.getDatabasePath("data");
	}

	@Override
	public File getLogFile() {
		return new File(context.getFilesDir(), "app.log");
	}

	@Override
	public File getCacheFile(Context context) {
		// Uses the Context passed in, not the one held by this object.
		return context.getCacheDir();
	}

	// account and login

	@Override
	public String getAccountId() {
		return getUserName();
	}

	@Override
	public String getAccountName() {
		return getDisplayName();
	}

	@Override
	public String getUserName() {
		return string("settings_key_user_name");
	}

	@Override
	public String getUsername() {
		return getUserName();
	}

	@Override
	public String getLogin() {
		return getUserName();
	}

	@Override
	public String getPassword() {
		return string("settings_key_password");
	}

	@Override
	public String getDisplayName() {
		return string("settings_key_display_name");
	}

	@Override
	public String getPhoneNumber() {
		return string("settings_key_registration_username");
	}

	@Override
	public String getUserNumber() {
		return getPhoneNumber();
	}

	@Override
	public String getCountryCode() {
		return string("settings_key_country_code");
	}

	@Override
	public String getDialPrefix() {
		return string("settings_key_dial_prefix");
	}

	@Override
	public boolean isEnabled() {
		return flag("settings_key_account_enabled");
	}

	@Override
	public boolean isRegistered() {
		// Before the SIP manager exists the engine is null, and that reads as not registered.
		SipEngine engine = VippieApplication.getSipManager();
		return engine != null && engine.isRegistered();
	}

	// server

	/** host[:port] of the web API server, e.g. "127.0.0.1:8080". */
	@Override
	public String getHost() {
		String authority = Uri.parse(getServerUrl()).getAuthority();
		return authority != null ? authority : "";
	}

	@Override
	public String getProxy() {
		return string(SIP_SERVER);
	}

	@Override
	public int getPort() {
		// Parsed by Entry.getInt: the default "5060" gives 5060, and text that is not a number
		// gives 0.
		return number(SIP_PORT);
	}

	@Override
	public String getRealm() {
		return string("settings_key_realm");
	}

	/** "udp", "tcp" or "tls" for transport modes 0, 1, 2. */
	@Override
	public String getTransport() {
		// Settings_key_transport has no default, so it reads 0 and gives "udp"; any value other
		// than 1 or 2 also gives "udp", and 2 gives "tls".
		switch (getTransportMode()) {
			case 1:
				return "tcp";
			case 2:
				return "tls";
			default:
				return "udp";
		}
	}

	@Override
	public String getServiceUrl(String path) {
		// The URL is built by the application's preference store, not from SERVER_URL here.
		return VippieApplication.getPreferenceStore().buildUrl(path);
	}

	@Override
	public boolean isSipEnabled() {
		return flag("settings_key_sip_enabled");
	}

	@Override
	public boolean isOutboundProxyEnabled() {
		// No separate flag exists: any non-empty proxy string counts as enabled, and the key never
		// set reads "", so it is off.
		return string("settings_key_outbound_proxy").length() > 0;
	}

	@Override
	public int getTransportMode() {
		return number("settings_key_transport");
	}

	@Override
	public int getTransportSecurityMode() {
		return number("settings_key_call_security_mode");
	}

	@Override
	public int getNetworkMode() {
		return number("settings_key_stun_mode");
	}

	@Override
	public String getDefaultStunServer() {
		return string("settings_key_default_stun_server");
	}

	@Override
	public String getCustomStunServer() {
		return string("settings_key_stun_server");
	}

	@Override
	public boolean isIceEnabled() {
		return flag("settings_key_enabled_ice");
	}

	@Override
	public boolean isTurnEnabled() {
		return flag("settings_key_enabled_turn");
	}

	@Override
	public String getTurnServer() {
		return string("settings_key_turn_server");
	}

	@Override
	public String getTurnRealm() {
		return string("settings_key_turn_realm");
	}

	@Override
	public String getTurnUsername() {
		return string("settings_key_turn_username");
	}

	@Override
	public String getTurnPassword() {
		return string("settings_key_turn_password");
	}

	@Override
	public boolean useHtc() {
		return flag("settings_key_use_htc");
	}

	// calls and messages

	/** 0 asks audio or video, 1 audio, 2 video. */
	@Override
	public int getCallMode() {
		// The default "1" is converted by getInt to the int 1.
		return number("settings_key_default_call");
	}

	@Override
	public int getMessageFormat() {
		return number("settings_key_message_type");
	}

	@Override
	public boolean isSoundEnabled() {
		return flag("settings_key_sounds");
	}

	@Override
	public boolean isSoundsEnabled() {
		return isSoundEnabled();
	}

	@Override
	public boolean isVibrationEnabled() {
		return flag("settings_key_vibration");
	}

	@Override
	public boolean isSystemCallLogEnabled() {
		return flag("settings_key_system_call_log");
	}

	@Override
	public boolean isStartOnBootEnabled() {
		return flag("settings_key_start_on_boot");
	}

	// notifications

	@Override
	public boolean isPushEnabled() {
		return flag("settings_key_push_notifications");
	}

	@Override
	public boolean isPushNotificationEnabled() {
		return isPushEnabled();
	}

	@Override
	public boolean isPopupNotificationEnabled() {
		return flag("settings_key_popup_notifications");
	}

	@Override
	public boolean isWebPushNotificationMode() {
		return flag("settings_key_web_push_mode");
	}

	// profile

	@Override
	public String getStatusText() {
		return string("settings_key_status_text");
	}

	@Override
	public void setStatusText(String statusText) {
		// Saved straight away through put, so no commit call is needed afterwards.
		put("settings_key_status_text", statusText);
	}

	/** Timestamp of the own avatar on the server; "" when there is none. */
	@Override
	public String getAvatar() {
		return string("settings_key_avatar_timestamp");
	}

	@Override
	public String getAvatarUrl() {
		// Returns the same stored timestamp as getAvatar, not a built URL.
		return getAvatar();
	}

	@Override
	public boolean isAvatarRequested() {
		return flag("settings_key_avatar_requested");
	}

	@Override
	public void setAvatarTimestamp(String timestamp) {
		put("settings_key_avatar_timestamp", timestamp);
	}

	// voicemail

	@Override
	public String getVoicemailEmail() {
		return string("settings_key_voicemail_email");
	}

	@Override
	public void setVoicemailEmail(String email) {
		put("settings_key_voicemail_email", email);
	}

	@Override
	public boolean isVoicemailEmailEnabled() {
		return flag("settings_key_voicemail_enabled");
	}

	@Override
	public void setVoicemailEnabled(boolean enabled) {
		// Stored as a Boolean and saved at once, so isVoicemailEmailEnabled reads it back through
		// getBoolean.
		put("settings_key_voicemail_enabled", enabled);
	}
}
