package com.calrero.dialer.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Applies the samples of MonitorRunnable on the UI thread: arg1 1 shows the quality indicator
 * (the call carries media), 0 hides it.
 */
class QualityHandler extends Handler {
	final CallQualityContent content;

	QualityHandler(CallQualityContent content) {
		this.content = content;
	}

	@Override
	public void handleMessage(Message msg) {
		if (content.qualityIndicator != null) {
			content.qualityIndicator.setVisibility(msg.arg1 == 1 ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
