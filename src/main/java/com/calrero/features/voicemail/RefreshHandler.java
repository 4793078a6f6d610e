/*
 * Redraws the activity's voicemail counts when it receives message code 0; other codes go only to
 * the base Handler.
 */
package com.calrero.features.voicemail;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

	final MainVoicemailActivity activity;

	RefreshHandler(MainVoicemailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.updateCounts();
			break;
		}
		super.handleMessage(msg);
	}
}
