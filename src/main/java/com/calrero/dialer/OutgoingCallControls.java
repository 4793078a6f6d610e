/*
 * Controls for an outgoing call row that is not yet in state 5: an end button plus mic and speaker
 * toggles. findViews looks up all three but returns only the end button. The mic and speaker
 * buttons are hidden there and again on every state refresh. bindListeners attaches the mute,
 * speaker and end listeners, so findViews must run first.
 */
package com.calrero.dialer;

import android.view.View;
import android.widget.ImageButton;

import com.calrero.R;
import com.voipswitch.sip.Call;
import com.voipswitch.sip.SipAccount;
import com.voipswitch.sip.SipService;

class OutgoingCallControls extends CallActionsBase {
	private ImageButton endButton;
	private ImageButton speakerButton;
	private ImageButton micButton;
	private View root;

	public OutgoingCallControls(View root, SipAccount sipAccount, SipService sipService) {
		super(sipAccount, sipService);
		this.root = root;
	}
	
	@Override
	protected View[] findViews() {
		View state = root;
		micButton = (ImageButton) state.findViewById(R.id.call_outgoing_toggle_mic);
		micButton.setVisibility(View.GONE);
		
		speakerButton = (ImageButton) state.findViewById(R.id.call_outgoing_toggle_speaker);
		speakerButton.setVisibility(View.GONE);
		
		endButton = (ImageButton) state.findViewById(R.id.call_outgoing_end);
		
		// Passing null here skips the service's mute query, because no call is bound yet.
		updateMuteState(null);
		updateSpeakerState();

		return new View[]{endButton};
	}

	@Override
	protected void bindListeners(Call call) {
		micButton.setOnClickListener(new MicMuteClickListener(this, call));
		speakerButton.setOnClickListener(new SpeakerToggleClickListener(this));
		endButton.setOnClickListener(new EndCallClickListener(this, call));
	}
	
	final void updateMuteState(Call call) {
		// A null call counts as not muted; only a non-null call queries the service by call id.
		boolean notMuted = !(call != null && getSipService().isMuted(call.getId()));
		if (notMuted) {
		}
		// the mic button stays hidden in either state
		micButton.setVisibility(View.GONE);
	}

	final void updateSpeakerState() {
		boolean speakerEnabled = getSipService().isSpeakerOn();
		if (speakerEnabled) {
		}
		// the speaker button stays hidden in either state
		speakerButton.setVisibility(View.GONE);
	}
	
	@Override
	protected boolean canShowControls(Call call) {
		// Outgoing calls in state 5 are excluded; the list labels that state failed or
		// disconnected.
		return call.isOutgoing() && call.getState() != 5;
	}
}
