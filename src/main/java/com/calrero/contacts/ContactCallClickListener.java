/*
 * Starts a call to the stored user and domain when clicked, building a SipUri with empty strings
 * for its other two parts and passing it to callSip with the activity's context.
 */
package com.calrero.contacts;

import android.view.View;

import com.calrero.VippieApplication;
import com.voipswitch.sip.SipUri;

class ContactCallClickListener implements View.OnClickListener 
{
	final ContactInfoActivity activity;
	final String user, domain;
	
	ContactCallClickListener(ContactInfoActivity activity, String user, String domain)
	{
		this.activity = activity;
		this.user = user;
		this.domain = domain;
	}
	
	@Override
	public void onClick(View v) 
	{
		SipUri uri = SipUri.create(user, "", domain, "");
		VippieApplication.callSip(activity.context, uri);
	}
}
