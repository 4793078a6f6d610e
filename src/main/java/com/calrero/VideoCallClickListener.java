/*
 * On click, starts a call to the stored SIP URI with true as startCall's second argument, then
 * dismisses the dialog.
 */
package com.calrero;

import android.app.Dialog;
import android.view.View;

import com.voipswitch.sip.SipUri;
import com.voipswitch.sip.SipException;
import com.voipswitch.util.Logger;

final class VideoCallClickListener implements View.OnClickListener {
	final SipUri uri;
	final Dialog dialog;
	
	VideoCallClickListener(SipUri uri, Dialog dialog) {
		super();
		this.uri = uri;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		try {
			VippieApplication.getSipManager().getCallService().startCall(uri, true);					
		} catch (SipException e) {
			Logger.logException(e);
		}
		// Also runs when startCall throws SipException, which is only logged, so the dialog still
		// closes in that case.
		dialog.dismiss();
	}

}
