package com.calrero.sip;

import com.voipswitch.sip.SipCall;
import com.voipswitch.sip.SipUri;

/**
 * An incoming call announced by a push, waiting for the caller's SIP INVITE: who calls, the
 * push's text and whether the call may be answered without asking.
 */
public class IncomingPushCall extends SipCall {

	private final SipUri uri;
	private final int callId;
	private final String message;
	private final boolean autoAnswer;

	/** callId is the engine's call id once known; 0 while only the push has arrived. */
	public IncomingPushCall(SipUri uri, int callId, String message, boolean autoAnswer) {
		this.uri = uri;
		this.callId = callId;
		this.message = message;
		this.autoAnswer = autoAnswer;
	}

	public SipUri getUri() {
		return uri;
	}

	public int getCallId() {
		return callId;
	}

	public String getMessage() {
		return message;
	}

	public boolean isAutoAnswer() {
		return autoAnswer;
	}
}
