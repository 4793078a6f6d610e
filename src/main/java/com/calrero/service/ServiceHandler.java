/*
 * Sends each message to SipService by its what code, on whichever looper the handler was built
 * with. INIT and DEINIT therefore run one at a time, in the order they arrived.
 */
package com.calrero.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.voipswitch.util.Logger;

/**
 * Runs SipService's requests on its worker thread: 1 = INIT, 2 = DEINIT, 3 = FINISH (stop the
 * service).
 */
class ServiceHandler extends Handler {

	private final SipService service;

	ServiceHandler(SipService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			service.init();
			break;
		case 2:
			service.deinit();
			break;
		case 3:
			Logger.debug("SipService FINISH");
			service.stopSelf();
			break;
		default:
			// Any other code goes to Handler's default handling.
			super.handleMessage(msg);
			break;
		}
	}
}
