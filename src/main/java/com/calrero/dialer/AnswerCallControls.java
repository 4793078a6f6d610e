/*
 * Wires the incoming call row's answer and reject buttons through CallActionsBase.update. That
 * method looks up the views once, checks canShowControls, and only then calls bindListeners.
 */
package com.calrero.dialer;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.calrero.R;
import com.calrero.service.sip.SipEngine;
import com.voipswitch.sip.Call;
import com.voipswitch.sip.SipAccount;
import com.voipswitch.sip.SipService;
import com.voipswitch.util.Logger;

/**
 * Controls for a call coming in: answer and reject while it rings; once answered, reject ends it.
 */
class AnswerCallControls extends CallActionsBase {
	private final View root;
	private ImageButton answerButton;
	private ImageButton rejectButton;

	AnswerCallControls(View root, SipAccount sipAccount, SipService sipService) {
		super(sipAccount, sipService);
		this.root = root;
	}

	@Override
	protected View[] findViews() {
		answerButton = (ImageButton) root.findViewById(R.id.call_incoming_answer);
		rejectButton = (ImageButton) root.findViewById(R.id.call_incoming_reject);
		return new View[]{answerButton, rejectButton};
	}

	@Override
	protected boolean canShowControls(Call call) {
		// Shown for any incoming call that has not ended, including one already answered.
		return !call.isOutgoing() && !call.isDisconnected();
	}

	@Override
	protected void bindListeners(final Call call) {
		// Listeners are bound again on each update, so the clicks act on the latest call object.
		answerButton.setVisibility(call.isRinging() ? View.VISIBLE : View.GONE);
		answerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// A mode of 2 accepts the call with video.
					SipEngine.acceptCall(call.getId(), call.getMode() == 2);
				} catch (final Exception e) {
					Logger.d("ContentViewCallsList error answering call: " + e);
				}
			}
		});
		rejectButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// A call that is still ringing is rejected through the engine; an answered
					// call is hung up through the account. Failures are only logged.
					if (call.isRinging()) {
						SipEngine.rejectCall(call.getId());
					} else {
						getSipAccount().hangUp(call);
					}
				} catch (final Exception e) {
					Logger.d("ContentViewCallsList error rejecting call: " + e);
				}
			}
		});
	}
}
