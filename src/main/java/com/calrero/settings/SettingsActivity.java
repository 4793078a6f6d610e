/*
 * Preference screen that edits the app's settings. onCreate copies the SettingsStore into the
 * default shared preferences before inflating the layout, and onPause reads them back, saves them,
 * and restarts or re-registers the SIP engine according to flags set in onSharedPreferenceChanged.
 * The change listener and logout receiver are registered in onResume and removed in onPause, so
 * only edits made while the screen is visible set those flags. Logout goes through a dialog, a
 * broadcast and LogoutReceiver. Deactivation uses MessageHandler codes that start a background
 * DeactivationTask and then call deactivateDialer to wipe local data.
 */
package com.calrero.settings;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MenuItem;

import com.calrero.BasePreferenceActivity;
import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.net.HttpClient2;
import com.calrero.features.voicemail.MainVoicemailActivity;
import com.calrero.registration.flow.RegistrationHandler;
import com.calrero.util.AppConfig;
import com.voipswitch.account.AccountInfo;
import com.voipswitch.media.audio.bluetooth.BluetoothSupport;
import com.voipswitch.sip.SipEngine;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class SettingsActivity extends BasePreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
	
	/**
	 * Set in onCreate; visitWebsite uses it to open the website.
	 */
	Context appContext;
	/**
	 * Set by onSharedPreferenceChanged for most keys. When no restart is pending, onPause
	 * unregisters and restarts services, then clears the flag.
	 */
	private boolean needsReregister;
	/**
	 * Takes priority over needsReregister in onPause: the SIP engine is stopped and started
	 * instead of only being re-registered.
	 */
	private boolean needsRestart;
	private boolean presenceChanged;
	private Map cache = new HashMap();
	/**
	 * One instance per activity. It is registered in onResume and unregistered in onPause, so the
	 * same object must be used for both calls.
	 */
	private BroadcastReceiver logoutReceiver = new LogoutReceiver(this);
	
	/**
	 * MessageHandler uses Handler's no-argument constructor, so it binds to the looper of the
	 * thread that creates the activity, the UI thread. Messages and posted tasks run there.
	 */
	Handler handler = new MessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must come before addPreferencesFromResource, so that the inflated preferences pick up
		// the stored values from the default shared preferences.
		VippieApplication.getSettings().getSettingsStore()
				.writeTo(PreferenceManager.getDefaultSharedPreferences(this));

		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.settings);
		// initPreferences prunes and wires the screen; updateStunServerEnabled then reads the STUN
		// mode that was just copied in.
		initPreferences();
		updateStunServerEnabled();
		// The change listener is only registered in onResume, so nothing during setup sets these
		// flags.
		needsReregister = false;
		needsRestart = false;
		appContext = getContext();
		
		// setHomeButtonEnabled needs API 14, so older devices skip the action bar setup.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	        setupActionBar();
	    }
	}

	  /**
	     * Set up the {@link android.app.ActionBar}.
	     */
	    private void setupActionBar() {
	        // Show the Up button in the action bar.
	        ActionBar actionBar=getActionBar();
	        actionBar.setDisplayHomeAsUpEnabled(true);
	        // Makes the home icon clickable, so onOptionsItemSelected receives android.R.id.home.
	        actionBar.setHomeButtonEnabled(true);
	    }

	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	        // Up only finishes the activity; onPause still runs and saves the settings.
	        case android.R.id.home:
	            finish();
	            return true;
	    	}
	        return super.onOptionsItemSelected(item);
		}
	    
	@Override
	protected void onResume() {
		super.onResume();
		// Changes are tracked only while the screen is visible; onPause removes this listener.
		getPreferenceScreen()
				.getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		// Paired with unregisterLogoutReceiver in onPause. Android throws when asked to unregister
		// a receiver that is not registered.
		registerLogoutReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppAccess settings = VippieApplication.getSettings();
		SettingsStore settingsStore = settings.getSettingsStore();

		// Copies every edited value from shared preferences back into the store before it is
		// persisted.
		settingsStore.readFrom(getPreferenceScreen()
				.getSharedPreferences());

		settingsStore.save();

		// SIP work is skipped when SIP is off, but the flags below are still reset.
		if (settings.isSipEnabled())
			try {
				SipEngine sipManager = VippieApplication.getSipManager();
				
				try {
					// Codecs are reinitialised on every pause. A failure here is only logged and
					// does not block the restart or re-register.
					sipManager.getCodecManager().initCodecs();
				} catch (Exception ex) {
					Logger.warn("SettingsActivity call initCodecs: " + ex);
				}
				
				// A restart replaces re-registration. For example, changing the transport sets
				// both flags, and only stop and start run.
				if (needsRestart) {
					sipManager.stop();
					sipManager.start(false);
				} else {
					if (needsReregister) {
						Logger.info("SettingsActivity onPause() reregistering");
						// Unregisters first, so that startServices begins a fresh registration
						// with the saved settings.
						VippieApplication.forceUnregister();
						Logger.info("Register triggered by settings activity close");
						VippieApplication.startServices();	
					}
				}
			} catch (Exception e) {
				// Any failure getting or driving the SIP engine is logged, so the pause still
				// completes.
				Logger.error(e);
			}

		// Cleared in every case, so a later pause does not repeat the restart.
		needsRestart = false;
		needsReregister = false;

		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		unregisterLogoutReceiver();
	}

	/**
	 * Records what onPause must do for the changed key. Every key except the push notification key
	 * and the two presence keys requests re-registration. Proxy, transport, security, auto-server,
	 * STUN, ICE, TURN, presence publish method and video keys also request a full restart. Push
	 * notifications take effect immediately. Summaries are refreshed after each change.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if (!key.equals("settings_key_push_notifications")
				&& !key.equals("settings_key_sip_presence_status")
				&& !key.equals("settings_key_sip_presence"))
			needsReregister = true;

		if (key.equals("settings_key_outbound_proxy")
				|| key.equals("settings_key_transport")
				|| key.equals("settings_key_call_security_mode")
				|| key.equals("settings_disable_auto_server"))
			needsRestart = true;
		else if (key.equals("settings_key_stun_mode")) {
			// The STUN server field follows the new mode at once; it is enabled only in mode 2.
			updateStunServerEnabled();
			needsRestart = true;
		} else if (key.equals("settings_key_stun_server")
				|| key.equals("settings_key_enabled_ice")
				|| key.equals("settings_key_enabled_turn")
				|| key.equals("settings_key_turn_realm")
				|| key.equals("settings_key_turn_server")
				|| key.equals("settings_key_turn_username")) {
			needsRestart = true;
		} else if (key.equals("settings_key_sip_presence_publish_method")) {
			needsRestart = true;
		} else if (key.equals("settings_key_push_notifications")) {
			// Applied at once instead of waiting for onPause; this key is excluded from
			// re-registration above.
			applyPushNotificationSetting(sharedPreferences, key);
		} else if (key.equals("settings_key_video_bps")
				|| key.equals("settings_key_video_res")
				|| key.equals("settings_key_video_fps")) {
			needsRestart = true;
		} else if (key.equals("settings_key_sip_presence")
				|| key.equals("settings_key_sip_presence_status")) {
			this.presenceChanged = true;
		}

		// Keeps the summaries in step with the new value, for example the label of a newly chosen
		// transport.
		updateSummaries();
	}

	private void applyPushNotificationSetting(
			SharedPreferences sharedPreferences, String key) {
		// A missing value reads as false, which disables push notifications.
		boolean value = sharedPreferences.getBoolean(key, false);
		if (value) {
			VippieApplication.enablePushNotifications();
		} else {
			VippieApplication.disablePushNotifications();
		}
	}

	/**
	 * Enables the STUN server field only when settings_key_stun_mode parses to 2. A missing or
	 * empty mode makes parseInt throw; the error is logged, mode stays 0, and the field is
	 * disabled.
	 */
	private void updateStunServerEnabled() {
		Preference pref = getPreferenceScreen().findPreference(
				"settings_key_stun_server");
		if (pref != null) {
			int mode = 0;
			try {
				mode = Integer
						.parseInt(getPreferenceScreen()
								.getSharedPreferences().getString(
										"settings_key_stun_mode", ""));
			} catch (Exception e) {
				Logger.error(e);
			}
			pref.setEnabled(mode == 2);
		}
	}

	/**
	 * Prunes preferences this build or device does not offer, sets texts that include the app
	 * name, and registers this activity as click listener on the action entries and ringtone
	 * checkboxes. The logout, deactivate, version, website, feedback, legal, ringtone, SMS ring
	 * and system-screen entries are used without null checks, so they must exist in
	 * R.layout.settings.
	 */
	private void initPreferences() {
		PreferenceScreen screen = getPreferenceScreen();

		if (!AppConfig.isSmsSupported())
			removePreferenceFromGroup("settings_sms_key_ringtone",
					"settings_screen_audio", screen);

		// The SIP server category is removed from the SIP screen, and then the SIP screen itself
		// is removed from the root.
		removePreferenceFromGroup("settings_key_category_sip_server",
				"settings_screen_sip", screen);

		PreferenceScreen sipScreen = (PreferenceScreen) screen
				.findPreference("settings_screen_sip");
		if (sipScreen != null)
			screen.removePreference(sipScreen);

		// Read as a binary mask of SettingKey flags. For example, "101" parses to 5: TRANSPORT (1)
		// and DTMF_MODE (4) stay, and SECURE_TRANSPORT is removed because 5 & 2 is 0.
		String enabledOptions = "";
		if (!"".equals(enabledOptions)) {
			try {
				int enabledSettings = Integer.parseInt(enabledOptions, 2);
				for (SettingKey key : SettingKey.values()) {
					if ((key.getFlag() & enabledSettings) == 0)
						key.removeFromScreen(screen);
				}
			} catch (NumberFormatException e) {
				// A non-binary string fails before the loop, so every SettingKey preference stays.
				Logger.error("SettingActivity Cannot convert binary to int", e);
			}
		}

		if (!"".equals(""))
			removePreferenceFromGroup("settings_key_user_name",
					"settings_screen_sip", screen);

		removePreferenceFromGroup("settings_key_auto_answer_audio",
				"settings_screen_sip", screen);

		removePreferenceFromGroup("settings_key_auto_answer_video",
				"settings_screen_sip", screen);

		if (!"".equals("")) {
			removePreferenceFromGroup("settings_key_password",
					"settings_screen_sip", screen);
		}

		// The push notification option is hidden on SDK versions below 8.
		if (AppConfig.getSdkVersion() < 8) {
			Preference p = screen
					.findPreference("settings_key_push_notifications");
			if (p != null)
				screen.removePreference(p);
		}

		if (!BluetoothSupport.isAvailable()) {
			Preference p = screen
					.findPreference("settings_key_bluetooth");
			screen.removePreference(p);
		}

		PreferenceScreen subsButton = (PreferenceScreen) screen
				.findPreference("settings_screen_presence_subscriptions");

		PreferenceScreen logoutButton = (PreferenceScreen) screen
				.findPreference("settings_logout_acount");

		logoutButton.setOnPreferenceClickListener(this);
		screen.findPreference("settings_deactivate_acount").setOnPreferenceClickListener(this);
		// The logout summary format takes the app name as its argument.
		logoutButton.setSummary(String.format(
				getString(R.string.settings_logout_info),
				getString(R.string.app_name)));

		PreferenceScreen versionButton = (PreferenceScreen) screen
				.findPreference("settings_key_version");

		versionButton.setSummary(VippieApplication.getVersionName());

		PreferenceScreen website = (PreferenceScreen) screen
				.findPreference("settings_key_website");
		website.setOnPreferenceClickListener(this);
		PreferenceScreen feedback = (PreferenceScreen) screen
				.findPreference("settings_key_feedback");
		feedback.setOnPreferenceClickListener(this);
		PreferenceScreen legal = (PreferenceScreen) screen
				.findPreference("settings_key_legal");
		legal.setOnPreferenceClickListener(this);

		CheckBoxPreference ringtoneBox = (CheckBoxPreference) screen
				.findPreference("settings_use_vippie_ringtone");
		ringtoneBox.setTitle(String.format(
				getString(R.string.settings_use_vippie_ringtone),
				getString(R.string.app_name)));
		ringtoneBox.setSummary(String.format(
				getString(R.string.settings_use_vippie_ringtone_summary),
				getString(R.string.app_name)));

		CheckBoxPreference smsBox = (CheckBoxPreference) screen
				.findPreference("settings_use_vippie_sms_ring");
		smsBox.setTitle(String.format(
				getString(R.string.settings_use_vippie_sms_ring),
				getString(R.string.app_name)));
		smsBox.setSummary(String.format(
				getString(R.string.settings_use_vippie_sms_ring_summary),
				getString(R.string.app_name)));

		// Call-through options are removed from the system screen if present; the system screen
		// itself must exist.
		PreferenceScreen systemScreen = (PreferenceScreen) screen
				.findPreference("settings_screen_system");
		Preference callThruEnabled = systemScreen
				.findPreference("settings_key_callthru_enabled");
		if (callThruEnabled != null)
			systemScreen.removePreference(callThruEnabled);
		Preference callThruNumber = systemScreen
				.findPreference("settings_key_callthru_number");
		if (callThruNumber != null)
			systemScreen.removePreference(callThruNumber);

		// Looked up again with null checks, so that tapping either checkbox updates the enabled
		// state of the matching ringtone picker.
		ringtoneBox = (CheckBoxPreference) screen
				.findPreference("settings_use_vippie_ringtone");
		if (ringtoneBox != null) {
			ringtoneBox.setOnPreferenceClickListener(this);
		}

		smsBox = (CheckBoxPreference) screen
				.findPreference("settings_use_vippie_sms_ring");
		if (smsBox != null) {
			smsBox.setOnPreferenceClickListener(this);
		}

		// Brings both ringtone pickers in line with the current checkbox values before the first
		// display.
		updateRingtoneEnabled();

		updateSmsRingtoneEnabled();

		updateSummaries();
	}

	/**
	 * Sets each text entry's summary to its current value, or to a hint string when the value is
	 * empty. For example, an empty SIP port shows settings_key_sip_port_summary, while "5060"
	 * shows 5060. List entries show the label of the selected entry. Every lookup is null-checked,
	 * so entries removed by initPreferences are skipped.
	 */
	private void updateSummaries() {
		PreferenceScreen screen = getPreferenceScreen();

		SharedPreferences preferences = screen.getSharedPreferences();

		String prefValue = preferences.getString("settings_key_user_name", "");
		Preference userNamePref = screen
				.findPreference("settings_key_user_name");
		if (userNamePref != null)
			userNamePref
					.setSummary(isEmptyValue(prefValue) ? getString(R.string.settings_key_user_name_summary)
							: prefValue);

		prefValue = preferences.getString("settings_key_display_name", "");
		userNamePref = screen.findPreference("settings_key_display_name");
		if (userNamePref != null)
			userNamePref
					.setSummary(isEmptyValue(prefValue) ? getString(R.string.settings_key_display_name_summary)
							: prefValue);

		prefValue = preferences.getString("settings_key_sip_server", "");
		Preference sipServer = screen.findPreference("settings_key_sip_server");
		if (sipServer != null)
			sipServer
					.setSummary(isEmptyValue(prefValue) ? getString(R.string.settings_key_server_summary)
							: prefValue);

		prefValue = preferences.getString("settings_key_sip_port", "");
		Preference sipPort = screen.findPreference("settings_key_sip_port");
		if (sipPort != null)
			sipPort.setSummary(isEmptyValue(prefValue) ? getString(R.string.settings_key_sip_port_summary)
					: prefValue);

		ListPreference dropDown = (ListPreference) screen
				.findPreference("settings_key_transport");
		if (dropDown != null)
			dropDown.setSummary(dropDown.getEntry());

		dropDown = (ListPreference) screen
				.findPreference("settings_key_call_security_mode");
		if (dropDown != null)
			dropDown.setSummary(dropDown.getEntry());

		dropDown = (ListPreference) screen
				.findPreference("settings_key_dtmf_mode");
		if (dropDown != null)
			dropDown.setSummary(dropDown.getEntry());

		dropDown = (ListPreference) screen
				.findPreference("settings_key_message_type");
		if (dropDown != null)
			dropDown.setSummary(dropDown.getEntry());

		prefValue = preferences.getString("settings_key_auth_user_name", "");
		sipPort = screen.findPreference("settings_key_auth_user_name");
		if (sipPort != null)
			sipPort.setSummary(isEmptyValue(prefValue) ? getString(R.string.settings_key_auth_user_name_summary)
					: prefValue);

		prefValue = preferences.getString("settings_key_outbound_proxy", "");
		sipPort = screen.findPreference("settings_key_outbound_proxy");
		if (sipPort != null)
			sipPort.setSummary(isEmptyValue(prefValue) ? getString(R.string.settings_key_outbound_proxy_summary)
					: prefValue);

		dropDown = (ListPreference) screen
				.findPreference("settings_key_stun_mode");
		if (dropDown != null)
			dropDown.setSummary(dropDown.getEntry());

		prefValue = preferences.getString("settings_key_stun_server", "");
		sipPort = screen.findPreference("settings_key_stun_server");
		if (sipPort != null)
			sipPort.setSummary(isEmptyValue(prefValue) ? getString(R.string.settings_key_stun_server_summary)
					: prefValue);

		prefValue = preferences.getString("settings_key_turn_server", "");
		sipPort = screen.findPreference("settings_key_turn_server");
		if (sipPort != null)
			sipPort.setSummary(isEmptyValue(prefValue) ? getString(R.string.settings_key_turn_server_summary)
					: prefValue);

		prefValue = preferences.getString("settings_key_turn_realm", "");
		sipPort = screen.findPreference("settings_key_turn_realm");
		if (sipPort != null)
			sipPort.setSummary(isEmptyValue(prefValue) ? getString(R.string.settings_key_turn_realm_summary)
					: prefValue);

		prefValue = preferences.getString("settings_key_turn_username", "");
		sipPort = screen.findPreference("settings_key_turn_username");
		if (sipPort != null)
			sipPort.setSummary(isEmptyValue(prefValue) ? getString(R.string.settings_key_turn_user_summary)
					: prefValue);

		prefValue = preferences.getString("settings_key_turn_realm", "");
		sipPort = screen.findPreference("settings_key_turn_realm");
		if (sipPort != null)
			sipPort.setSummary(isEmptyValue(prefValue) ? getString(R.string.settings_key_turn_pass_summary)
					: prefValue);

		dropDown = (ListPreference) screen
				.findPreference("settings_key_sip_presence");
		if (dropDown != null)
			dropDown.setSummary(dropDown.getEntry());

		prefValue = preferences.getString("settings_key_sip_presence_status",
				"");

		dropDown = (ListPreference) screen
				.findPreference("settings_key_sip_presence_publish_method");
		if (dropDown != null)
			dropDown.setSummary(dropDown.getEntry());

		prefValue = preferences.getString("settings_key_voice", "");
		sipPort = screen.findPreference("settings_key_voice");
		if (sipPort != null)
			sipPort.setSummary(isEmptyValue(prefValue) ? getString(R.string.settings_key_voice_summary)
					: prefValue);

		dropDown = (ListPreference) screen
				.findPreference("settings_key_default_call");
		if (dropDown != null)
			dropDown.setSummary(dropDown.getEntry());

		dropDown = (ListPreference) screen
				.findPreference("settings_key_video_bps");
		if (dropDown != null)
			dropDown.setSummary(dropDown.getEntry());

		dropDown = (ListPreference) screen
				.findPreference("settings_key_video_res");
		if (dropDown != null)
			dropDown.setSummary(dropDown.getEntry());

		dropDown = (ListPreference) screen
				.findPreference("settings_key_video_fps");
		if (dropDown != null)
			dropDown.setSummary(dropDown.getEntry());

		dropDown = (ListPreference) screen
				.findPreference("settings_key_native_call_mode");
		if (dropDown != null)
			dropDown.setSummary(dropDown.getEntry());
	}

	/**
	 * Removes key from the group named by groupKey, and does nothing when that group is not found.
	 * The key itself is looked up from the root screen.
	 */
	private void removePreferenceFromGroup(String key, String groupKey,
			PreferenceScreen screen) {
		PreferenceScreen ps = (PreferenceScreen) screen.findPreference(
				groupKey);
		if (ps != null)
			ps.removePreference(screen.findPreference(key));
	}

	/**
	 * Treats null and "" as empty; whitespace counts as a value.
	 */
	private boolean isEmptyValue(String value) {
		return value == null || value.equals("");
	}

	/**
	 * Routes clicks from the entries wired in initPreferences. Returning false leaves the click
	 * unconsumed, so the preference's default handling still runs.
	 */
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();

		if ("settings_deactivate_acount".equals(key)) {
			showDeactivateDialog();
		} else if ("settings_logout_acount".equals(key)) {
			showLogoutDialog();
		} else if ("settings_key_website".equals(key)) {
			visitWebsite();
		} else if ("settings_key_feedback".equals(key)) {
			sendFeedback();
		} else if ("settings_key_legal".equals(key)) {
			openEula();
		} else if ("settings_use_vippie_ringtone".equals(key)) {
			updateRingtoneEnabled();
		} else if ("settings_use_vippie_sms_ring".equals(key)) {
			updateSmsRingtoneEnabled();
		}
		return false;
	}

	/**
	 * Opens a chooser of apps that handle ACTION_SEND, pre-filled with the feedback address, the
	 * subject and an empty body.
	 */
	private void sendFeedback() {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { getString(R.string.feedback_email) });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				getString(R.string.settings_feedback_subject));
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}

	/**
	 * The SMS ringtone picker is usable only while the app's own SMS sound is unchecked. The
	 * picker is null when initPreferences removed it because SMS is unsupported.
	 */
	private void updateSmsRingtoneEnabled() {

		CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference("settings_use_vippie_sms_ring");
		Preference pref = findPreference("settings_sms_key_ringtone");
		if (pref != null)
			pref.setEnabled(!checkBoxPreference.isChecked());
	}

	/**
	 * Same rule for the call ringtone, but both preferences must exist here.
	 */
	private void updateRingtoneEnabled() {
		CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference("settings_use_vippie_ringtone");
		Preference pref = findPreference("settings_key_ringtone");
		pref.setEnabled(!checkBoxPreference.isChecked());
	}

	/**
	 * Yes sends the logout broadcast through LogoutConfirmListener; the outcome arrives at
	 * logoutReceiver, which only listens while the activity is resumed.
	 */
	public void showLogoutDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(R.string.settings_logout_title);
		b.setMessage(getString(R.string.settings_logout_msg));
		b.setPositiveButton(R.string.button_yes,
				new LogoutConfirmListener(this));
		b.setNegativeButton(R.string.button_cancel,
				new LogoutCancelListener(this));
		b.create().show();
	}

	/**
	 * Only the callback action reaches LogoutReceiver.
	 */
	private void registerLogoutReceiver() {
		IntentFilter filter = new IntentFilter(
				"com.google.android.c2dm.intent.LOGOUT_CALLBACK");
		registerReceiver(logoutReceiver, filter);
	}

	private void unregisterLogoutReceiver() {
		unregisterReceiver(logoutReceiver);
	}

	public void showDeactivateDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(R.string.settings_deactivate_title);
		b.setMessage(getString(R.string.settings_deactivate_msg));
		b.setPositiveButton(R.string.button_yes, new DeactivateConfirmListener(this));
		b.setNegativeButton(R.string.button_cancel, new DeactivateCancelListener(this));
		b.create().show();
	}

	/**
	 * Static, so callers with any Context can open the website; the URL comes from a string
	 * resource.
	 */
	public static void openWebsite(Context context) {
		String websiteUrl = context.getString(R.string.dialer_website);
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl));
		context.startActivity(myIntent);
	}

	private void visitWebsite() {
		openWebsite(appContext);
	}

	private void openEula() {
		String eulaUri = getString(R.string.dialer_eula);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(eulaUri));
		startActivity(intent);
	}

	/**
	 * Called by LogoutReceiver after a successful callback. The launch-main flag is set first, and
	 * LogoutCompleteTask is then queued on the handler, so it runs after this method returns.
	 */
	final void onLogoutConfirmed() {
		VippieApplication.setLaunchMainPending(true);
		postLogoutComplete();
	}

	/**
	 * Each call starts a new thread for DeactivationTask; MessageHandler calls this for code 0.
	 */
	final void startDeactivation() {
		(new Thread(new DeactivationTask(this))).start();
	}

	final void postLogoutComplete() {
		handler.post(new LogoutCompleteTask(this));
	}

	/**
	 * Posts the login and password as form fields l and p to /remove.ashx, at the URL built by the
	 * preference store. It returns what HttpClient2.post returns, or null if the request throws.
	 * The call blocks, so it must run off the UI thread.
	 */
	final String sendDeactivationRequest() {
		String result = null;

		List pairs = new ArrayList(2);

		AccountInfo ai = VippieApplication.getSettings();

		pairs.add(new BasicNameValuePair("l", ai.getLogin()));
		pairs.add(new BasicNameValuePair("p", ai.getPassword()));

		HttpClient2 httpClient = new HttpClient2();
		try {
			result = httpClient.post(pairs, VippieApplication
					.getPreferenceStore().buildUrl("/remove.ashx"));
		} catch (Exception e) {
			Logger.warn("Error deactivating account ", e);
		}
		return result;
	}

	private void postDeactivationDone() {
		// Queued rather than run directly, so DeactivationCompleteTask runs on the handler's
		// thread after deactivateDialer finishes.
		handler.post(new DeactivationCompleteTask(this));
	}

	/**
	 * Wipes local state in order. The settings are cleared, saved, and written to shared
	 * preferences so this screen shows the empty store. Then the restart is flagged and the call
	 * history, registration state and voicemails are cleared, and completion is posted last.
	 * MessageHandler calls this for code 1.
	 */
	public void deactivateDialer() {
		Logger.debug("VippieApplication: deactivating dialer! ");

		SettingsStore sstore = VippieApplication.getSettings()
				.getSettingsStore();

		sstore.clear();
		sstore.save();
		sstore.writeTo(PreferenceManager.getDefaultSharedPreferences(this));
		Logger.debug("VippieApplication: clearing database! ");
		clearAccountData();
		Logger.debug("VippieApplication: clearing folders! ");
		clearFolders();
		clearCallLog();
		clearRegistrationState();
		resetVoicemailState();
		postDeactivationDone();
	}

	private void clearAccountData() {
		// Only sets the restart-pending flag.
		VippieApplication.setRestartPending(true);
	}

	private void clearRegistrationState() {
		RegistrationHandler regManager = new RegistrationHandler(this);
		// Opens a session under id "-1" so that the saved registration state can be cleared and
		// committed.
		regManager.startSession("-1");
		regManager.clearSavedState();
		regManager.commitAndReset();
	}

	private void clearFolders() {
	}

	private void clearCallLog() {
		SipEngine sipManager = VippieApplication.getSipManager();
		sipManager.getCallHistory().clear();
	}

	private void resetVoicemailState() {
		MainVoicemailActivity.clearVoicemails();
	}
}
