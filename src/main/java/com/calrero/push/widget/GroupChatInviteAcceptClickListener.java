/*
 * Accepts the pending group chat invitation for the current session user, then disables the invite
 * actions until a callback re-enables them.
 */
package com.calrero.push.widget;

import android.view.View;

import com.calrero.messages.Session;

class GroupChatInviteAcceptClickListener implements View.OnClickListener {

	final PushGroupChatInviteContent own;
	
	GroupChatInviteAcceptClickListener(PushGroupChatInviteContent caller) {
		own = caller;
	}
	
	/**
	 * groupChatId is held as a string; Long.parseLong throws NumberFormatException if it is not a
	 * decimal number.
	 */
	@Override
	public void onClick(View v) {
		// accept group chat
		own.groupChatClient.acceptInvitation(Long.parseLong(own.groupChatId), Session.getCurrentUserLogin());

		// disable controls
		own.setActionsDisabled(true);
	}
	
}
