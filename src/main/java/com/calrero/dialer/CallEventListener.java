/*
 * Receives SIP engine registration events and forwards them to an account status indicator.
 * Unregistered and failed registration both go to postUnregistered, registered goes to
 * postRegistered, and registering and ready are ignored.
 */
package com.calrero.dialer;

import com.voipswitch.sip.SipEngine;
import com.voipswitch.sip.SipEngineListener;

class CallEventListener implements SipEngineListener {

	final AccountStatusIndicator owner;

	CallEventListener(AccountStatusIndicator owner) {
		this.owner = owner;
	}

	@Override
	public void onUnregistered(SipEngine src) {
		// Events that arrive while the indicator has no status image are dropped.
		if (owner.statusImage != null) {
			owner.postUnregistered();
		}
	}

	@Override
	public void onRegistrationFailed(SipEngine src, int status, int voipError, String error) {
		if (owner.statusImage != null) {
			owner.postUnregistered();
		}
	}

	@Override
	public void onRegistering(SipEngine src) {
	}

	@Override
	public void onReady(SipEngine src) {
	}

	@Override
	public void onRegistered(SipEngine src) {
		if (owner.statusImage != null) {
			owner.postRegistered();
		}
	}

}
