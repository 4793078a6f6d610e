/*
 * SIP listener that calls onVisibilityChanged(false) on the dialer activity on every call-status
 * or connection change, ignoring the status details; received messages are ignored.
 */
package com.calrero.dialer;

import com.voipswitch.sip.SipListener;
import com.voipswitch.sip.SipUri;

class DialerSipListener implements SipListener {
	final DialerActivity activity;
	
	DialerSipListener(DialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallStatus(SipUri targetUri, int callStatus, String errorText) {
		activity.onVisibilityChanged(false);
	}

	@Override
	public void onConnectionChanged() {
		activity.onVisibilityChanged(false);
	}

	@Override
	public void onMessageReceived(SipUri remoteAddress, String message) {
	}
}
