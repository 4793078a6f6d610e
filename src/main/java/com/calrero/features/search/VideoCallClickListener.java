/*
 * Starts a call the way CallClickListener does, to the same kind of SipUri built from the stored
 * user and host, but passes mode 2 to makeCallWithMode.
 */
package com.calrero.features.search;

import android.view.View;

import com.calrero.VippieApplication;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

class VideoCallClickListener implements View.OnClickListener{
	final UserAddActivity activity;
	
	final String sipUser;
	final String sipHost;
	
	VideoCallClickListener(UserAddActivity activity, String sipUser, String sipHost) {
		this.activity = activity;
		this.sipUser = sipUser;
		this.sipHost = sipHost;
	}
	
	@Override
	public void onClick(View v) {
		Logger.debug("Call video na :" + sipUser + " " + sipHost);
		VippieApplication.makeCallWithMode(activity.context, SipUri.create(sipUser, "", sipHost, ""), 2);
	}			
}
