/*
 * Shows the voicemail screen: an on/off toggle, an email field, message counts, and rows that open
 * the message lists or call the greeting number. At creation a background task fetches the
 * settings from the server and keeps them as the saved baseline. On back or finish the UI is
 * compared with that baseline, and a difference starts a save task that finishes the activity
 * itself. Counts come from the static voicemails list, which parseMessages fills, and they are
 * redrawn shortly after SIP message status changes while the screen is resumed. At most one
 * settings task runs at a time, held in task.
 */
package com.calrero.features.voicemail;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calrero.BaseActionBarActivity;
import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.util.NotificationHelper;
import com.voipswitch.account.AccountInfo;
import com.voipswitch.sip.SipException;
import com.voipswitch.sip.SipMessageListener;
import com.voipswitch.util.Logger;

import java.util.ArrayList;

/**
 * Main voicemail activity
 * 
 */
public class MainVoicemailActivity extends BaseActionBarActivity {
	/**
	 * List of voicemails.
	 */
	public static ArrayList voicemails = new ArrayList();

	/**
	 * Stays null until a retrieval succeeds; while it is null, hasChanged is false and leaving the
	 * screen does not save.
	 */
	private VoicemailSettings savedSettings;
	private EditText emailInput;
	private ToggleButton voicemailToggle;

	/**
	 * Holds the running retrieve or save task, or null. ProgressTask clears it on completion or
	 * cancel, which lets the next task start.
	 */
	ProgressTask task;
	/**
	 * The no-argument Handler constructor binds to the looper of the creating thread; as a field
	 * initializer, that is the thread that constructs the activity.
	 */
	Handler refreshHandler = new RefreshHandler(this);

	private SipMessageListener sipListener = new SipEventListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voicemail_main_activity);
		voicemailToggle = ((ToggleButton) findViewById(R.id.voicemail_toggle_btn));
		voicemailToggle.setOnCheckedChangeListener(new ToggleCheckListener(this));
		voicemailToggle.setChecked(false);

		LinearLayout newUnheard = (LinearLayout) findViewById(R.id.voicemail_new_unheard_row);
		newUnheard.setOnClickListener(new NewUnheardClickListener(this));

		LinearLayout oldMessages = (LinearLayout) findViewById(R.id.voicemail_old);
		oldMessages.setOnClickListener(new OldMessagesClickListener(this));

		emailInput = (EditText) findViewById(R.id.voicemail_send_mail);
		AccountInfo settings = VippieApplication.getSettings();
		if (!settings.getVoicemailEmail().equals("")) {
			emailInput.setText(VippieApplication.getSettings().getVoicemailEmail());
		} else if (!settings.isVoicemailEmailEnabled()) {

		}

		LinearLayout callGreeting = (LinearLayout) findViewById(R.id.voicemail_record_greeting);
		callGreeting.setOnClickListener(new CallGreetingClickListener(this));

		// Pushes the UI state into the account settings and the panel before the server answers;
		// with the toggle off, this stores voicemail as disabled and hides the main panel.
		VoicemailSettings currentSettings = readSettingsFromUi();
		applySettings(currentSettings);

		loadSettings();
	}

	protected void requestVoicemails() {
		try {
			VippieApplication.getSipManager().getVoicemailService().fetchVoicemails();
		} catch (SipException exception) {
			Logger.error("Error getting voicemails");
		}
		// Counts are redrawn 2000 ms later through refreshHandler, whether or not the fetch threw.
		refreshHandler.sendEmptyMessageDelayed(0, 2000);
	}

	// Saves settings if they have changed since they were loaded

	@Override
	public void onBackPressed() {
		// A true result means a save task started. That task calls finish once it completes, so
		// the screen closes only then.
		if (!saveIfChanged()) {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		// When the save task's completion calls back in here, the baseline has been updated, so
		// hasChanged is false and super.finish runs.
		if (!saveIfChanged()) {
			super.finish();
		}
	}

	@Override
	protected void onDestroy() {
		// cancel(true) means onPostExecute, and with it onTaskFinished, is not called for this
		// task.
		cancelTask();
		super.onDestroy();
	}

	// Checks for changes, and if changed, try to save. Returns true if it
	// saves, false otherwise.
	private boolean saveIfChanged() {
		VoicemailSettings currentSettings = readSettingsFromUi();
		boolean changed = hasChanged(currentSettings);

		if (changed) {
			saveSettings(currentSettings);
		}

		return changed;
	}

	// reads the current values from the screen
	final VoicemailSettings readSettingsFromUi() {
		VoicemailSettings settings = new VoicemailSettings();
		settings.email = emailInput.getText().toString();
		// The mode string is "0" when the toggle is on and "-1" when it is off; the email is taken
		// as typed, including when empty.
		settings.mode = voicemailToggle.isChecked() ? "0" : "-1";
		return settings;
	}

	// sets the settings that are known to is persisted. Only used to tell if
	// they have changed
	// at this point.
	protected void setSavedSettings(VoicemailSettings settings) {
		savedSettings = settings;
	}

	// pushes changes out to the screen and to the stored account settings.
	protected void applySettings(VoicemailSettings settings) {
		String email = settings.email;

		setEmailText(email);

		AccountInfo appSettings = VippieApplication.getSettings();
		appSettings.setVoicemailEmail(email);

		appSettings.setVoicemailEnabled(!settings.mode.equals("-1"));
		// If updateToggle flips the toggle, ToggleCheckListener runs and calls applySettings
		// again. By then the toggle already matches, so the nested call does not flip it again.
		updateToggle(settings);
		updatePanel(settings);
	}

	/**
	 * Unlike applySettings, this also starts or stops the SIP message manager to match the mode;
	 * in this code only a completed save calls it.
	 */
	protected void applyVoicemailMode(VoicemailSettings settings) {
		boolean hasVoicemail = !settings.mode.equals("-1");

		VippieApplication.getSettings().setVoicemailEnabled(hasVoicemail);

		if (hasVoicemail) {
			VippieApplication.getSipManager().getMessageManager().start();
		} else {
			VippieApplication.getSipManager().getMessageManager().stop();
		}
	}

	private void updateToggle(VoicemailSettings settings) {
		// A null settings object or a null mode leaves the toggle disabled with its checked state
		// unchanged.
		if (settings != null && settings.mode != null) {
			voicemailToggle.setEnabled(true);
			boolean toggleVisible = !settings.mode.equals("-1");

			// setChecked is called, and ToggleCheckListener triggered, only when the state
			// differs.
			if (voicemailToggle.isChecked() != toggleVisible) {
				voicemailToggle.setChecked(toggleVisible);
			}
		} else {
			voicemailToggle.setEnabled(false);
		}
	}

	// changes visibility of the main panel based on voicemail mode.
	// hide panel if mode is -1
	protected void updatePanel(VoicemailSettings settings) {
		if (settings != null && settings.mode != null) {
			voicemailToggle.setEnabled(true);
			View mainPanel = findViewById(R.id.voicemail_main_panel);
			if (mainPanel != null) {
				mainPanel.setVisibility("-1".equals(settings.mode) ? View.GONE : View.VISIBLE);
			}
		}
	}

	protected void setEmailText(String text) {
		if (emailInput != null) {
			emailInput.setText(text);
		}
	}

	// if the set or settings are different from the those stored here.
	private boolean hasChanged(VoicemailSettings secondary) {
		// Relies on VoicemailSettings.equals comparing mode and email; e.g. saved mode "0" against
		// UI mode "-1" with the same email counts as changed.
		return secondary != null && savedSettings != null && !secondary.equals(savedSettings);
	}

	private void cancelTask() {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}

	@Override
	protected void onResume() {
		NotificationHelper.clearVoicemailNotification(getApplicationContext());
		// The listener is registered only between onResume and onPause, so status changes refresh
		// the counts only while this screen is in front.
		VippieApplication.getSipManager().getMessageManager().addListener(sipListener);
		updateCounts();
		super.onResume();
	}

	@Override
	protected void onPause() {
		VippieApplication.getSipManager().getMessageManager().removeListener(sipListener);
		super.onPause();
	}

	final void updateCounts() {
		TextView newUnheardTextView = (TextView) findViewById(R.id.voicemail_text_new_unheard_count);
		if (newUnheardTextView != null) {
			// Shows unheard (status 0) over read (status 1); e.g. statuses 0, 0, 1, 2 give "2/1"
			// here and 1 old below.
			newUnheardTextView.setText(String.valueOf(countUnheard()) + "/" + String.valueOf(countRead()));
		}

		TextView oldCountTextView = (TextView) findViewById(R.id.voicemail_text_old_count);
		if (oldCountTextView != null)
			oldCountTextView.setText(String.valueOf(countOld()));
	}

	private int countRead() {
		int messages = 0;
		for (int i = 0; i < voicemails.size(); i++)
			if (((Voicemail) voicemails.get(i)).status == 1)
				messages++;
		return messages;
	}

	private int countOld() {
		int messages = 0;
		for (int i = 0; i < voicemails.size(); i++)
			if (((Voicemail) voicemails.get(i)).status == 2)
				messages++;
		return messages;
	}

	private int countUnheard() {
		int messages = 0;
		for (int i = 0; i < voicemails.size(); i++)
			if (((Voicemail) voicemails.get(i)).status == 0)
				messages++;
		return messages;
	}

	/**
	 * Updates only the first entry with a matching id; an unknown id changes nothing.
	 */
	public static void setStatus(String id, int status) {
		for (int i = 0; i < voicemails.size(); i++) {
			if (((Voicemail) voicemails.get(i)).id.equals(id)) {
				((Voicemail) voicemails.get(i)).status = status;
				break;
			}
		}
	}

	public static void removeVoicemail(String id) {
		for (int i = 0; i < voicemails.size(); i++) {
			if (((Voicemail) voicemails.get(i)).id.equals(id)) {
				voicemails.remove(i);
				break;
			}
		}
	}

	public static void clearVoicemails() {
		voicemails.clear();
	}

	/**
	 * Merges the voicemail XML carried in a SIP status text into the static list. Entries whose id
	 * already exists only take the new status, and the rest are appended. Text without a closing
	 * voicemail_message tag is ignored, and a failed parse leaves the list unchanged.
	 */
	public static void parseMessages(String status) {
		if (status.contains("</voicemail_message>")) {
			String xmlMessages = "";
			int startPos = status.indexOf("<voicemail_messages>");
			// If the tag is missing, the parser gets an empty string.
			if (startPos >= 0) {
				xmlMessages = status.substring(startPos);
				Logger.info("SipMessagesManager: " + status);
			}

			VoicemailXmlParser parser = new VoicemailXmlParser();

			if (parser.parse(xmlMessages)) {
				ArrayList result = new ArrayList();

				result = parser.getVoicemails();
				for (int i = 0; i < voicemails.size(); i++) {
					for (int j = 0; j < result.size(); j++) {
						if (((Voicemail) result.get(j)).id.equals(((Voicemail) voicemails.get(i)).id)) {
							((Voicemail) voicemails.get(i)).status = ((Voicemail) result.get(j)).status;
							// Removing the matched entry keeps it from being appended again as new
							// below.
							result.remove(j);
						}
					}
				}

				if (result.size() > 0)
					voicemails.addAll(result);
			}
		}
	}

	private void loadSettings() {
		// A request made while another task is running is dropped, not queued.
		if (task == null) {
			task = new RetrieveSettingsTask(this, getString(R.string.please_wait),
					getString(R.string.voicemail_retrieving_settings));
			task.execute();
		}
	}

	private void saveSettings(VoicemailSettings settings) {
		if (task == null) {
			task = new SaveSettingsTask(this, settings, getString(R.string.please_wait),
					getString(R.string.voicemail_saving_settings));
			task.execute();
		}
	}

	@Override
	public String getScreenTitle() {
		return getString(R.string.more_voicemail);
	}
}
