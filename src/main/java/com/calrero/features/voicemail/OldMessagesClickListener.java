/*
 * When the old-messages row is clicked, opens VoicemailListFragmentActivity with the extra "type"
 * set to 2; the new/unheard row uses 4.
 */
package com.calrero.features.voicemail;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.voipswitch.util.Logger;

class OldMessagesClickListener implements View.OnClickListener {

	final MainVoicemailActivity activity;

	OldMessagesClickListener(MainVoicemailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Logger.debug("Old messages clicked");
		Context c = activity.getApplicationContext();
		Intent launchIntent = new Intent(c,
				VoicemailListFragmentActivity.class);
		launchIntent.putExtra("type", 2);
		activity.startActivity(launchIntent);
	}
}
