package com.calrero.dialer;

import android.view.View;
import android.view.View.OnClickListener;

import com.voipswitch.sip.SipService;
import com.voipswitch.util.Logger;

/**
 * Flips the speaker route from its current state, then refreshes the control.
 */
class SpeakerToggleClickListener implements OnClickListener {
	final OutgoingCallControls in;
	
	SpeakerToggleClickListener(OutgoingCallControls in) {
		this.in = in;
	}

	@Override
	public void onClick(View v) {
		try {
            final SipService sipSvc = in.getSipService();
            // Reading the current state before setting it makes each click a toggle.
            sipSvc.setSpeakerOn(!sipSvc.isSpeakerOn());
            in.updateSpeakerState();
        } catch (final Exception e) {
            Logger.d("ContentViewCallsList error toggling speaker: " + e);
        }
	}
}
