/*
 * On any SIP message status change, asks the activity's refreshHandler to redraw the counts two
 * seconds later; received messages and updates are ignored.
 */
package com.calrero.features.voicemail;

import com.voipswitch.sip.SipMessage;
import com.voipswitch.sip.SipMessageListener;

class SipEventListener implements SipMessageListener {

	final MainVoicemailActivity activity;

	SipEventListener(MainVoicemailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessageStatusChanged(int msgID, int status) {
		activity.refreshHandler.sendEmptyMessageDelayed(0, 2 * 1000);
	}

	@Override
	public void onMessageReceived(SipMessage message) {
	}

	@Override
	public void onUpdate() {
	}
}
