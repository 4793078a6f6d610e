/*
 * Opens a group chat message by passing the owning view's message kind, display name and group
 * address to its listener.
 */
package com.calrero.push.widget;

import android.view.View;

class GroupChatMessageClickListener implements View.OnClickListener {

	final PushGrupChatMessageContent own;
	
	GroupChatMessageClickListener(PushGrupChatMessageContent caller) {
		own = caller;
	}
	
	@Override
	public void onClick(View v) {
        own.listener.onMessageOpened(own.messageKind, own.displayName, own.groupAddress);
	}
	
}
