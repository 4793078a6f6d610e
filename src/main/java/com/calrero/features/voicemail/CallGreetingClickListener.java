/*
 * On a click, places a call with mode 1 to the number "750", labelled with the greeting display
 * name from resources.
 */
package com.calrero.features.voicemail;

import android.content.Context;
import android.view.View;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

class CallGreetingClickListener implements View.OnClickListener {

	final MainVoicemailActivity activity;

	CallGreetingClickListener(MainVoicemailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Logger.debug("Call voicemail button clicked");
		Context context = activity.getApplicationContext();
		// The display name only labels the URI; the dialled number is fixed.
		SipUri c750 = SipUri.forNumber("750", activity
				.getString(R.string.call_greeting_displayname));
		VippieApplication.makeCallWithMode(context, c750, 1);
	}
}
