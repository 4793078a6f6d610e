package com.calrero.dialer;

import android.view.View;
import android.view.View.OnClickListener;

import com.voipswitch.sip.Call;
import com.voipswitch.util.Logger;

/**
 * Retries a call by hanging up the old one, then dialing the same remote URI in the same mode.
 */
class RetryCallClickListener implements OnClickListener {
	final IncomingCallControls in;
	final Call call;

	RetryCallClickListener(IncomingCallControls in, Call call) {
		this.in = in;
		this.call = call;
	}

	@Override
	public void onClick(View v) {
		try {
			// The hang-up runs first; if it throws, no new call is made.
			in.getSipAccount().hangUp(call);
			in.getSipAccount().makeCall(call.getRemoteUri(), call.getMode());
		} catch (final Exception e) {
			Logger.d("ContentViewCallsList error retrying call: " + e);
		}
	}
}
