/*
 * On click, places a call through VippieApplication.makeCallWithMode with the activity's context
 * and mode 1, to a SipUri built from the stored user, with the host in the third argument.
 */
package com.calrero.contacts;

import android.view.View;

import com.calrero.VippieApplication;
import com.voipswitch.sip.SipUri;

class SipCallOptionClickListener implements View.OnClickListener {
	final String user;
	final String host;
	final ContactInfoActivity activity;
	
	SipCallOptionClickListener(ContactInfoActivity activity, String user, String host) {
		this.activity = activity;
		this.user = user;
		this.host = host;
	}
	
	@Override
	public void onClick(View v) {
		VippieApplication.makeCallWithMode(
				activity.context,
				SipUri.create(user, "", host, ""),
				1);
	}
}
