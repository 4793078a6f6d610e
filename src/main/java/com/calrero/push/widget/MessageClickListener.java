/*
 * Opens the message by passing its kind, the sender's display name and address to the owning
 * view's listener.
 */
package com.calrero.push.widget;

import android.view.View;

class MessageClickListener implements View.OnClickListener {

	final PushMessageContent own;
	
	MessageClickListener(PushMessageContent caller) {
		own = caller;
	}
	
	@Override
	public void onClick(View v) {
		own.listener.onMessageOpened(own.messageKind, own.displayName, own.address);
	}
	
}
