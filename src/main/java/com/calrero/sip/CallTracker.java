package com.calrero.sip;

import com.calrero.VippieApplication;
import com.voipswitch.sip.Call;
import com.voipswitch.sip.CallStateListener;
import com.voipswitch.sip.SipException;

/**
 * Follows the engine's active call while SIP is ready, so the app can tell whether a call is in
 * progress (VippieApplication.updateForeground).
 */
public class CallTracker {

	private volatile boolean sipReady;
	private volatile Call activeCall;

	private final CallStateListener listener = new CallStateListener() {
		@Override
		public void onCallsChanged(Call[] calls, Call active) {
			activeCall = sipReady ? active : null;
			VippieApplication.updateForeground();
		}
	};

	public synchronized void setSipReady(boolean ready) {
		sipReady = ready;
		if (!ready) {
			VippieApplication.getSipManager().getCallsManager().removeListener(listener);
			activeCall = null;
		}
	}

	/** Reads the active call again and follows the engine's call changes from now on. */
	public synchronized void refresh() throws SipException {
		if (sipReady) {
			activeCall = VippieApplication.getSipManager().getActiveCall();
			VippieApplication.getSipManager().getCallsManager().addListener(listener);
		}
	}

	/** The call in progress, or null. */
	public Call getActiveCall() {
		return activeCall;
	}
}
