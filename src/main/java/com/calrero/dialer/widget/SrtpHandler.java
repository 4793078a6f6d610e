package com.calrero.dialer.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Updates the SRTP indicator on the UI thread: arg1 1 shows it (media encrypted), 0 hides it.
 */
class SrtpHandler extends Handler {
	final CallSrtpContent content;

	SrtpHandler(CallSrtpContent content) {
		this.content = content;
	}

	@Override
	public void handleMessage(Message msg) {
		if (content.srtpIndicator != null) {
			content.srtpIndicator.setVisibility(msg.arg1 == 1 ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
