package com.calrero.dialer;

import android.os.Handler;

import com.calrero.contacts.AvatarLoader;
import com.voipswitch.sip.Call;
import com.voipswitch.sip.SipAccount;
import com.voipswitch.sip.SipService;

/**
 * Panel of the call screen for several calls or single-call mode: the row shows a ringing
 * incoming call first (to be answered or rejected), else the selected call, or, outside
 * single-call mode, the first call of the list when none is selected.
 */
class ListPanel extends CallListAdapterHost {
	private boolean singleCall;

	ListPanel(NewCallingActivity context, SipAccount sipAccount, SipService sipService, AvatarLoader avatarLoader) {
		super(context, sipAccount, sipService, avatarLoader, new Handler());
	}

	void setSingleCall(boolean singleCall) {
		this.singleCall = singleCall;
	}

	@Override
	protected Call getShownCall() {
		Call call = getSelectedCall();
		Call[] calls = getCalls();
		for (int i = 0; calls != null && i < calls.length; i++) {
			if (!calls[i].isOutgoing() && calls[i].isRinging()) {
				return calls[i];
			}
		}
		if (call == null && !singleCall && calls != null && calls.length > 0) {
			call = calls[0];
		}
		return call;
	}
}
