package com.calrero.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Steps a SendingIndicator to its next frame on each message 1.
 */
class AnimationHandler extends Handler {

	final SendingIndicator indicator;

	AnimationHandler(SendingIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			indicator.advanceFrame();
		}
	}
}
