/*
 * StringCallback bound to a ContactInfoActivity; its accept takes a contact string and does
 * nothing with it.
 */
package com.calrero.contacts;

import com.calrero.features.voicemail.StringCallback;

class ContactInfoVoicemailListener implements StringCallback {
	final ContactInfoActivity activity;
	
	ContactInfoVoicemailListener(ContactInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void accept(String contact) {
	}
}
