/*
 * Starts a video call by passing the message sender's address and display name to the owning
 * view's listener.
 */
package com.calrero.push.widget;

import android.view.View;

class MessageVideoCallClickListener implements View.OnClickListener {

	final PushMessageContent own;
	
	MessageVideoCallClickListener(PushMessageContent caller) {
		own = caller;
	}
	
	@Override
	public void onClick(View v) {
		own.listener.onVideoCall(own.address, own.displayName);
	}
	
}
