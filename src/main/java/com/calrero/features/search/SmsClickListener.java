package com.calrero.features.search;

import android.content.Context;
import android.view.View;

import com.calrero.VippieApplication;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;
import com.voipswitch.util.Uri;

/**
 * Opens the SIP address through handleUri with mode 2.
 */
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
		// Display name and parameters are left empty.
		VippieApplication.handleUri((Context) activity.context, (Uri) SipUri.create(sipUser, "", sipHost, ""), 2);
	}			
}
