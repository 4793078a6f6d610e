package com.calrero.dialer;

import android.view.View;
import android.view.View.OnClickListener;

import com.voipswitch.sip.Call;
import com.voipswitch.sip.SipService;
import com.voipswitch.util.Logger;

/**
 * Toggles mute for one call, using the current muted state from the SIP service.
 */
class MicMuteClickListener implements OnClickListener {
	final OutgoingCallControls in;
	final Call call;
	
	MicMuteClickListener(OutgoingCallControls in, Call call) {
		this.in = in;
		this.call = call;
	}

	@Override
	public void onClick(View v) {
		try {
            SipService sipSvc = in.getSipService();
            // Without a call there is no id to toggle, so the click does nothing.
            if (call != null) {
            	boolean newMute = !in.getSipService().isMuted(call.getId());
            	sipSvc.setMuted(call.getId(), newMute);
            	in.updateMuteState(call);
            }
        } catch (final Exception e) {
            Logger.d("ContentViewCallsList error toggling mic mute: " + e);
        }
	}
}
