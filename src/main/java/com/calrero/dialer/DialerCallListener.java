/*
 * Forwards SIP engine registration events to a DialerActivity2's hooks. Ready goes to onSipReady,
 * registered to onCallConnected and unregistered to onCallDisconnected; a failed registration's
 * status, error code and text go to onCallStatus, and registering is ignored.
 */
package com.calrero.dialer;

import com.voipswitch.sip.SipEngine;
import com.voipswitch.sip.SipEngineListener;

class DialerCallListener implements SipEngineListener {

	final DialerActivity2 activity;

	DialerCallListener(DialerActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onReady(SipEngine service) {
		activity.onSipReady();
	}

	@Override
	public void onRegistering(SipEngine service) {
	}

	@Override
	public void onRegistered(SipEngine service) {
		activity.onCallConnected();
	}

	@Override
	public void onUnregistered(SipEngine service) {
		activity.onCallDisconnected();
	}

	@Override
	public void onRegistrationFailed(SipEngine service, int status, int voipError, String responseText) {
		activity.onCallStatus(status, voipError, responseText);
	}

}
