/*
 * Click listener that flips the SIP service's speaker state to the opposite of its current value,
 * then asks the controls to refresh their speaker display. Any exception is only logged, so a
 * failed toggle skips the refresh.
 */
package com.calrero.dialer;

import android.view.View;
import android.view.View.OnClickListener;

import com.voipswitch.sip.SipService;
import com.voipswitch.util.Logger;

class SpeakerToggleClickListener implements OnClickListener {
	final OutgoingCallControls controls;
	
	SpeakerToggleClickListener(OutgoingCallControls controls) {
		this.controls = controls;
	}

	@Override
	public void onClick(View v) {
		try {
            final SipService sipSvc = controls.getSipService();
            sipSvc.setSpeakerOn(!sipSvc.isSpeakerOn());
            controls.updateSpeakerState();
        } catch (final Exception e) {
            Logger.d("ContentViewCallsList error toggling speaker: " + e);
        }
	}
}
