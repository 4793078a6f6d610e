/*
 * Click listener that retries a failed call: it hangs up the old call, then dials its remote URI
 * again with the same call mode. If the hang-up throws, no new call is placed; either failure is
 * only logged.
 */
package com.calrero.dialer;

import android.view.View;
import android.view.View.OnClickListener;

import com.voipswitch.sip.Call;
import com.voipswitch.util.Logger;

class RetryCallClickListener implements OnClickListener {
	final IncomingCallControls controls;
	final Call call;

	RetryCallClickListener(IncomingCallControls controls, Call call) {
		this.controls = controls;
		this.call = call;
	}

	@Override
	public void onClick(View v) {
		try {
			controls.getSipAccount().hangUp(call);
			controls.getSipAccount().makeCall(call.getRemoteUri(), call.getMode());
		} catch (final Exception e) {
			Logger.d("ContentViewCallsList error retrying call: " + e);
		}
	}
}
