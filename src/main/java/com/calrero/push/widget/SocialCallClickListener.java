/*
 * Forwards a call tap to the social panel's listener.
 */
package com.calrero.push.widget;

import android.view.View;

class SocialCallClickListener implements View.OnClickListener {

	final PushSocialContent own;

	SocialCallClickListener(PushSocialContent caller) {
		own = caller;
	}

	@Override
	public void onClick(View v) {
		// Fields are read at tap time, and the listener must be set first.
		own.listener.call(own.address, own.displayName);
	}

}
