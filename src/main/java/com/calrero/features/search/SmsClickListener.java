/*
 * Hands the SIP user and host fixed at construction to VippieApplication.handleUri with mode 2,
 * building a SipUri with empty display name and parameters.
 */
package com.calrero.features.search;

import android.view.View;

import com.calrero.VippieApplication;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

class SmsClickListener implements View.OnClickListener{
	final UserAddActivity activity;
	
	final String sipUser;
	final String sipHost;
	
	SmsClickListener(UserAddActivity activity, String sipUser, String sipHost) {
		this.activity = activity;
		this.sipUser = sipUser;
		this.sipHost = sipHost;
	}
	
	@Override
	public void onClick(View v) {
		Logger.debug("Sms na :" + sipUser + " " + sipHost);
		VippieApplication.handleUri(activity.context, SipUri.create(sipUser, "", sipHost, ""), 2);
	}			
}
