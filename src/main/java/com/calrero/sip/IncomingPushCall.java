package com.calrero.sip;

import com.voipswitch.sip.SipCall;
import com.voipswitch.sip.SipUri;

/**
 * An incoming call announced by a push, waiting for the caller's SIP INVITE: who calls, the
 * push's text and whether the call may be answered without asking.
 */
public class IncomingPushCall extends SipCall {

	private final SipUri uri;
	private final String message;
	private final boolean autoAnswer;

	/** callId is 0: the engine gives the call its id when the INVITE arrives. */
	public IncomingPushCall(SipUri uri, int callId, String message, boolean autoAnswer) {
		this.uri = uri;
		this.message = message;
		this.autoAnswer = autoAnswer;
	}

	public SipUri getUri() {
		return uri;
	}

	public String getMessage() {
		return message;
	}

	public boolean isAutoAnswer() {
		return autoAnswer;
	}
}
