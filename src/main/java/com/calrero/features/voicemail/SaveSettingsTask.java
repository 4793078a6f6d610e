/*
 * Sends the chosen settings to the server in the background. When done, it shows a toast if the
 * server did not accept them, then applies the mode, records the settings as saved and finishes
 * the activity.
 */
package com.calrero.features.voicemail;

import android.widget.Toast;

import com.calrero.R;

class SaveSettingsTask extends ProgressTask {

	public SaveSettingsTask(MainVoicemailActivity activity,
			VoicemailSettings settings, String title, String message) {
		super(activity, title, message);
		this.settingsToSave = settings;
	}

	private VoicemailSettings settingsToSave;
	private boolean saveSucceeded;

	@Override
	protected Void doInBackground(Void... params) {
		saveSucceeded = VoicemailApi.sendSettings(settingsToSave);
		return null;
	}

	@Override
	protected void onTaskFinished() {
		if (!saveSucceeded) {
			Toast.makeText(activity, R.string.voicemail_error_saving_settings,
					Toast.LENGTH_LONG).show();
		}

		activity.applyVoicemailMode(settingsToSave);
		// With the baseline now equal to the UI, the finish call below passes saveIfChanged and
		// closes the screen.
		activity.setSavedSettings(settingsToSave);
		activity.finish();
	}

	@Override
	protected boolean isCancelable() {
		return true;
	}

	@Override
	protected void onCancelled() {
		// Runs before super.onCancelled, which detaches the task and sets activity to null.
		activity.finish();
		super.onCancelled();
	}
}
