/*
 * Starts a call in mode 2 to a SipUri built from the stored user and domain, with empty strings
 * for the other two parts, when clicked.
 */
package com.calrero.contacts;

import android.view.View;

import com.calrero.VippieApplication;
import com.voipswitch.sip.SipUri;

class ContactVideoClickListener implements View.OnClickListener 
{
	final ContactInfoActivity activity;
	final String user, domain;
	
	ContactVideoClickListener(ContactInfoActivity activity, String user, String domain)
	{
		this.activity = activity;
		this.user = user;
		this.domain = domain;
		
	}
	
	@Override
	public void onClick(View v) 
	{
		// mode 2 starts a video call
		VippieApplication.makeCallWithMode(activity.context, SipUri.create(user, "", domain, ""), 2);
	}
}
