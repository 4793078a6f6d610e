package com.calrero.dialer.widget;

import com.voipswitch.sip.Call;
import com.voipswitch.util.Logger;

/**
 * Samples the call once a second until the thread is interrupted or the call ends, and posts
 * whether it is established to the content's QualityHandler.
 */
class MonitorRunnable implements Runnable {
	final CallQualityContent content;
	final Call call;

	MonitorRunnable(CallQualityContent content, Call call) {
		this.content = content;
		this.call = call;
	}

	@Override
	public void run() {
		try {
			while (!Thread.currentThread().isInterrupted() && !call.isDisconnected()) {
				content.handler.obtainMessage(0, call.isEstablished() ? 1 : 0, 0).sendToTarget();
				Thread.sleep(1000);
			}
		} catch (InterruptedException e) {
			Logger.debug("CallQualityContent Call quality monitor stopped");
		}
		content.handler.obtainMessage(0, 0, 0).sendToTarget();
	}
}
