/*
 * Starts a call to the stored SIP URI when a view is clicked, then dismisses the stored dialog.
 */
package com.calrero;

import android.app.Dialog;
import android.view.View;

import com.voipswitch.sip.SipUri;
import com.voipswitch.sip.SipException;
import com.voipswitch.util.Logger;

final class AudioCallClickListener implements View.OnClickListener {
	final SipUri uri;
	final Dialog dialog;
	
	AudioCallClickListener(SipUri uri, Dialog dialog) {
		super();
		this.uri = uri;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		try {
			// Passing false as the second argument is the only difference from
			// VideoCallClickListener, which passes true.
			VippieApplication.getSipManager().getCallService().startCall(uri, false);					
		} catch (SipException e) {
			Logger.logException(e);
		}
		// Also runs after a SipException, so the dialog closes whether or not the call started.
		dialog.dismiss();
	}

}
