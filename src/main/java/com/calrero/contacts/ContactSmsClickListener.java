/*
 * Opens the messages screen for the stored user and domain when clicked, using a SipUri built with
 * empty strings for its other two parts.
 */
package com.calrero.contacts;

import android.view.View;

import com.calrero.VippieApplication;
import com.voipswitch.sip.SipUri;

class ContactSmsClickListener implements View.OnClickListener 
{
	final ContactInfoActivity activity;
	final String user, domain;
	
	ContactSmsClickListener(ContactInfoActivity activity, String user, String domain)
	{
		this.activity = activity;
		this.user = user;
		this.domain = domain;
	}
	
	@Override
	public void onClick(View v) 
	{
		// The uri is rebuilt on each click from the stored strings.
		final SipUri sipUri  = SipUri.create(user, "", domain, "");
		VippieApplication.openMessagesActivity(activity.context, sipUri);
	}
}
