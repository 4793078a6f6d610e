/*
 * Click listener for the end button of an ongoing outgoing call: it hangs up the bound call
 * through the controls' SIP account and only logs a failure, so the click never throws.
 */
package com.calrero.dialer;

import android.view.View;
import android.view.View.OnClickListener;

import com.voipswitch.sip.Call;
import com.voipswitch.util.Logger;

class EndCallClickListener implements OnClickListener {
	final OutgoingCallControls controls;
	final Call call;
	
	EndCallClickListener(OutgoingCallControls controls, Call call) {
		this.controls = controls;
		this.call = call;
	}
	
	@Override
	public void onClick(View v) {
		try {
            controls.getSipAccount().hangUp(call);
        } catch (final Exception e) {
            Logger.d("ContentViewCallsList error ending call: " + e);
        }
	}
}
