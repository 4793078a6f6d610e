package com.calrero.dialer.widget;

import android.os.Handler;
import android.os.Message;

/**
 * UI-thread handler of the Dialpad. Message 4 carries the check-rate prefix ("int" + digits): the
 * typed number is looked up as an app user and its rate is asked for.
 */
class DialpadHandler extends Handler {
	final Dialpad dialpad;

	DialpadHandler(Dialpad dialpad) {
		this.dialpad = dialpad;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			dialpad.searchNumber(dialpad.getPreparedDialpadNumber());
			dialpad.sendCheckrate((String) msg.obj);
			break;
		default:
			break;
		}
	}
}
