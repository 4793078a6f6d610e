/*
 * Click listener for the close button of a failed call's controls: it hangs up the bound call
 * through the controls' SIP account and only logs an exception, so the click never throws.
 */
package com.calrero.dialer;

import android.view.View;
import android.view.View.OnClickListener;

import com.voipswitch.sip.Call;
import com.voipswitch.util.Logger;

class CloseCallClickListener implements OnClickListener {
	final IncomingCallControls controls;
	final Call call;

	CloseCallClickListener(IncomingCallControls controls, Call call) {
		this.controls = controls;
		this.call = call;
	}

	@Override
	public void onClick(View v) {
		try {
			this.controls.getSipAccount().hangUp(call);
		} catch (final Exception e) {
			Logger.d("ContentViewCallsList error closing call: " + e);
		}
	}
}
