/*
 * Fetches the voicemail settings from the server off the UI thread. On completion it shows an
 * error toast if nothing came back; otherwise it records the settings as the saved baseline and
 * applies them to the screen.
 */
package com.calrero.features.voicemail;

import android.widget.Toast;

import com.calrero.R;
import com.voipswitch.util.Logger;

class RetrieveSettingsTask extends ProgressTask {

	public RetrieveSettingsTask(MainVoicemailActivity activity, String title,
			String message) {
		super(activity, title, message);
	}

	private VoicemailSettings fetchedSettings;

	@Override
	protected Void doInBackground(Void... params) {
		fetchedSettings = VoicemailApi.fetchSettings();
		return null;
	}

	@Override
	protected void onTaskFinished() {
		VoicemailSettings toShow = fetchedSettings;
		Logger.debug("MainVoicemailActivity retrieved settings : " + toShow);
		if (toShow == null) {
			Toast.makeText(activity, R.string.voicemail_error_retrieving_settings,
					Toast.LENGTH_LONG).show();
		} else {
			// The baseline is set before applying, so later comparisons treat the server values as
			// unchanged.
			activity.setSavedSettings(toShow);
			activity.applySettings(toShow);
		}
	}

	@Override
	protected boolean isCancelable() {
		return true;
	}
}
