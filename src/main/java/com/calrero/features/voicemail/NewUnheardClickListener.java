/*
 * When the new/unheard row is clicked, opens VoicemailListFragmentActivity with the extra "type"
 * set to 4; the old-messages row uses 2.
 */
package com.calrero.features.voicemail;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.voipswitch.util.Logger;

class NewUnheardClickListener implements View.OnClickListener {

	final MainVoicemailActivity activity;

	NewUnheardClickListener(MainVoicemailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Logger.debug("New/Unheard messages clicked");
		Context applicationContext = activity.getApplicationContext();
		// The intent is built on the application context but started from the activity, so no
		// new-task flag is needed.
		Intent launchIntent = new Intent(applicationContext,
				VoicemailListFragmentActivity.class);
		launchIntent.putExtra("type", 4);
		activity.startActivity(launchIntent);
	}
}
