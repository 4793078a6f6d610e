/*
 * On click, builds a SipUri from the stored user and host in the same way as
 * SipCallOptionClickListener. It then opens the messages screen for that SipUri through
 * VippieApplication.openMessagesActivity, using the activity's context.
 */
package com.calrero.contacts;

import android.content.Context;
import android.view.View;

import com.calrero.VippieApplication;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Uri;

class SipUserClickListener implements View.OnClickListener {
	final String user;
	final String host;
	final ContactInfoActivity activity;
	
	SipUserClickListener(ContactInfoActivity activity, String user, String host) {
		this.activity = activity;
		this.user = user;
		this.host = host;
	}
	
	@Override
	public void onClick(View arg0) {
		SipUri sipToUri = SipUri.create(user, "", host, "");
		VippieApplication.openMessagesActivity((Context) activity.context, (Uri) sipToUri);
	}
}
