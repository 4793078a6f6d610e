/*
 * Ends the call to a given SIP URI as soon as it shows up among the active calls reported to this
 * state listener.
 */
package com.calrero;

import com.voipswitch.sip.Call;
import com.voipswitch.sip.CallStateListener;
import com.voipswitch.sip.SipUri;
import com.voipswitch.sip.SipException;
import com.voipswitch.util.Logger;

final class CallTerminator extends CallStateListener {
	final SipUri uri;


	CallTerminator(SipUri uri) {
		super();
		this.uri = uri;
	}

	@Override
	public void onCallsChanged(Call[] activeCalls, Call activeCall) {						
		endCall(activeCalls);
	}
	private void endCall(Call[] activeCalls) {
		Call c = findCall(uri, activeCalls);
		if (c != null) {
			try {
				// The user-hangup flag is raised before hangup is requested, and it stays set even
				// if hangup then throws.
				VippieApplication.getSipManager().setUserHangup(true);
				VippieApplication.getSipManager().getCallService().hangup(c);
			}
			catch (SipException e) {
				Logger.error("VippieApplication: error ending call: " + e);
			}
		}

	}

	/**
	 * Returns the first call whose remote URI equals the target by SipUri.equals. It returns null
	 * when none matches, including for an empty array.
	 */
	private Call findCall(SipUri uri, Call[] activeCalls) {
		for (Call c : activeCalls) {
			if (c.getRemoteUri().equals(uri)) {
				return c;
			}
		}
		return null;
	}

}
