/*
 * Click listener that toggles microphone mute for its call, reading the service's current state
 * and setting the opposite, then refreshing the controls' mute display. With a null call the click
 * does nothing, and any exception is only logged.
 */
package com.calrero.dialer;

import android.view.View;
import android.view.View.OnClickListener;

import com.voipswitch.sip.Call;
import com.voipswitch.sip.SipService;
import com.voipswitch.util.Logger;

class MicMuteClickListener implements OnClickListener {
	final OutgoingCallControls controls;
	final Call call;
	
	MicMuteClickListener(OutgoingCallControls controls, Call call) {
		this.controls = controls;
		this.call = call;
	}

	@Override
	public void onClick(View v) {
		try {
            SipService sipSvc = controls.getSipService();
            if (call != null) {
            	boolean newMute = !controls.getSipService().isMuted(call.getId());
            	sipSvc.setMuted(call.getId(), newMute);
            	controls.updateMuteState(call);
            }
        } catch (final Exception e) {
            Logger.d("ContentViewCallsList error toggling mic mute: " + e);
        }
	}
}
