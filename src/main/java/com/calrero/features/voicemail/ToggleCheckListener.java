/*
 * When the voicemail toggle flips, requests a voicemail fetch and applies settings with the typed
 * email and a mode of "0" for on or "-1" for off.
 */
package com.calrero.features.voicemail;

import android.widget.CompoundButton;

class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {

	final MainVoicemailActivity activity;

	ToggleCheckListener(MainVoicemailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.activity.requestVoicemails();
		VoicemailSettings settings = activity.readSettingsFromUi();
		settings.mode = (isChecked ? "0" : "-1");
		this.activity.applySettings(settings);
	}
}
