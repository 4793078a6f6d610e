/*
 * Forwards SIP engine registration events to a DialerFragment2's hooks: ready to onSipReady,
 * registered to onCallConnected, unregistered to onCallDisconnected, and a failed registration's
 * status, error code and text to onCallStatus. Registering is ignored.
 */
package com.calrero.dialer;

import com.voipswitch.sip.SipEngine;
import com.voipswitch.sip.SipEngineListener;

class FragmentCallListener implements SipEngineListener {

	final DialerFragment2 fragment;

	FragmentCallListener(DialerFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReady(SipEngine service) {
		fragment.onSipReady();
	}

	@Override
	public void onRegistering(SipEngine service) {
	}

	@Override
	public void onRegistered(SipEngine service) {
		fragment.onCallConnected();
	}

	@Override
	public void onUnregistered(SipEngine service) {
		fragment.onCallDisconnected();
	}

	@Override
	public void onRegistrationFailed(SipEngine service, int status, int voipError, String responseText) {
		fragment.onCallStatus(status, voipError, responseText);
	}

}
