/*
 * Places a SIP call to the contact. The user part is normalized and used both prefixed with "int"
 * as the SipUri user and unprefixed as the host, while the contact's display name and parameters
 * carry over unchanged.
 */
package com.calrero.features.search;

import android.view.View;

import com.calrero.VippieApplication;
import com.calrero.sip.ContactUtils;
import com.voipswitch.contacts.ContactEntry;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Uri;

class InternalUriClickListener implements View.OnClickListener{
	final UserAddActivity activity;
	final ContactEntry contact;
	
	InternalUriClickListener(UserAddActivity activity, ContactEntry contact) {
		this.activity = activity;
		this.contact = contact;
	}
	
	@Override
	public void onClick(View v) {
		Uri uri = contact.getUri();
		String normNum = ContactUtils.normalizeNumber(uri.getUser());
		SipUri sipUri = SipUri.create("int" + normNum, uri.getDisplayName(), normNum, uri.getParameters());
		VippieApplication.callSip(activity.context, sipUri);
	}		
}
