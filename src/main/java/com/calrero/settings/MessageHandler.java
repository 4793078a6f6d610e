/*
 * Dispatches integer codes on the activity's UI thread: 0 starts deactivation, 1 wipes local
 * dialer data, and 2 exits the app. Any other code is ignored.
 */
package com.calrero.settings;

import android.os.Handler;
import android.os.Message;

import com.calrero.VippieApplication;

class MessageHandler extends Handler {

	final SettingsActivity activity;

	MessageHandler(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.startDeactivation();
			break;
		case 1:
			activity.deactivateDialer();
			break;
		case 2:
			resetApplication();
		}
	}

	private void resetApplication() {
		VippieApplication.exitApp();
	}

}
