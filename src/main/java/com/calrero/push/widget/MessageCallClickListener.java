/*
 * Starts a voice call by passing the message sender's address and display name to the owning
 * view's listener.
 */
package com.calrero.push.widget;

import android.view.View;

class MessageCallClickListener implements View.OnClickListener {

	final PushMessageContent own;
	
	MessageCallClickListener(PushMessageContent caller) {
		own = caller;
	}
	
	@Override
	public void onClick(View v) {
		own.listener.onCall(own.address, own.displayName);
	}
	
}
