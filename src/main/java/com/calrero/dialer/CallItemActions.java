package com.calrero.dialer;

import android.view.View;

import com.voipswitch.sip.Call;
import com.voipswitch.sip.SipAccount;
import com.voipswitch.sip.SipService;

/**
 * Action buttons of a call row: end for a call going out, retry and close for a failed one,
 * answer and reject for one coming in.
 */
class CallItemActions {
	private final IncomingCallControls failedControls;
	private final OutgoingCallControls outgoingControls;
	private final AnswerCallControls incomingControls;

	CallItemActions(View root, SipAccount sipAccount, SipService sipService) {
		failedControls = new IncomingCallControls(root, sipAccount, sipService);
		outgoingControls = new OutgoingCallControls(root, sipAccount, sipService);
		incomingControls = new AnswerCallControls(root, sipAccount, sipService);
	}

	void update(Call call) {
		failedControls.update(call);
		outgoingControls.update(call);
		incomingControls.update(call);
	}
}
