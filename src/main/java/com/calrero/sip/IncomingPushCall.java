package com.calrero.sip;

import com.voipswitch.sip.SipCall;
import com.voipswitch.sip.SipUri;

/**
 * An incoming call announced by a push, waiting for the caller's SIP INVITE: who calls.
 */
public class IncomingPushCall extends SipCall {

	private final SipUri uri;

	/** callId is 0: the engine gives the call its id when the INVITE arrives. */
	public IncomingPushCall(SipUri uri, int callId, String message, boolean autoAnswer) {
		this.uri = uri;
	}

	public SipUri getUri() {
		return uri;
	}
}
