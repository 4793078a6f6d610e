package com.calrero.push;

import com.calrero.push.widget.VoiceMailListener;

/**
 * Voicemail panel: listening opens the voicemail screen; calling back and messaging work as on
 * the call info and social panels.
 */
class PushVoiceMailListener extends PushCallInfoListener implements VoiceMailListener {

	PushVoiceMailListener(PushNotificationActivity activity) {
		super(activity);
	}

	public void playVoiceMail(int messageIndex, String callerName) {
		activity.openVoicemail();
		activity.finishPushNotification(false);
	}
}
