package com.calrero.push.widget;

import android.view.View;

/**
 * Forwards the video call tap; requires the listener to be set before clicks.
 */
class SocialVideoCallClickListener implements View.OnClickListener {

	final PushSocialContent own;

	SocialVideoCallClickListener(PushSocialContent caller) {
		own = caller;
	}

	@Override
	public void onClick(View v) {
		own.listener.videoCall(own.address, own.displayName);
	}

}
