package com.calrero.dialer;

import com.voipswitch.sip.Call;
import com.voipswitch.sip.SipUri;

/**
 * Call read from the extras of the intent that opens the call screen, shown until the engine
 * reports its calls. type 1 is an outgoing call; states are 1 incoming, 2 dialing, 3 ringing,
 * 4 connected, 5 disconnected; a video call has mode 2, an audio call mode 1.
 */
class CallData extends Call {
	private final SipUri uri;
	private final int id;
	private final int type;
	private final int state;
	private final boolean video;

	CallData(SipUri uri, int id, int type, int state, boolean video) {
		this.uri = uri;
		this.id = id;
		this.type = type;
		this.state = state;
		this.video = video;
	}

	@Override
	public SipUri getUri() {
		return uri;
	}

	@Override
	public SipUri getRemoteUri() {
		return uri;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public int getMode() {
		return video ? 2 : 1;
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public int getErrorCode() {
		return 0;
	}

	@Override
	public boolean isOutgoing() {
		return type == 1;
	}

	@Override
	public boolean isRinging() {
		return state == 1 || state == 3;
	}

	@Override
	public boolean isEstablished() {
		return state == 4;
	}

	@Override
	public boolean isDisconnected() {
		return state == 5;
	}

	@Override
	public String toString() {
		return "CallData " + id + " " + uri + " state:" + state;
	}
}
