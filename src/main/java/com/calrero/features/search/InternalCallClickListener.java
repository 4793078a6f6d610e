/*
 * Opens the messages screen for the contact. The SipUri user is "int" followed by the normalized
 * number, the host keeps the raw number, and display name and parameters are empty.
 */
package com.calrero.features.search;

import android.view.View;

import com.calrero.VippieApplication;
import com.calrero.sip.ContactUtils;
import com.voipswitch.contacts.ContactEntry;
import com.voipswitch.sip.SipUri;

class InternalCallClickListener implements View.OnClickListener{
	final UserAddActivity activity;
	final ContactEntry contact;
	
	InternalCallClickListener(UserAddActivity activity, ContactEntry contact) {
		this.activity = activity;
		this.contact = contact;
	}
	
	@Override
	public void onClick(View v) {
		String number = contact.getUri().getNumber();
		SipUri sipUri = SipUri.create("int" + ContactUtils.normalizeNumber(number), "", number, "");
		VippieApplication.openMessagesActivity(activity.context, sipUri);
	}		
}
