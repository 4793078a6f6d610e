/*
 * Starts a call to the SIP user and host fixed at construction, building a SipUri with empty
 * display name and parameters and passing mode 1 to makeCallWithMode.
 */
package com.calrero.features.search;

import android.view.View;

import com.calrero.VippieApplication;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

class CallClickListener implements View.OnClickListener{
	final UserAddActivity activity;
	
	final String sipUser;
	final String sipHost;
	
	CallClickListener(UserAddActivity activity, String sipUser, String sipHost) {
		this.activity = activity;
		this.sipUser = sipUser;
		this.sipHost = sipHost;
	}
	
	@Override
	public void onClick(View v) {
		Logger.debug("Call na :" + sipUser + " " + sipHost);
		VippieApplication.makeCallWithMode(activity.context, SipUri.create(sipUser, "", sipHost, ""), 1);
	}			
}
