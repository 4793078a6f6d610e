/*
 * Declines the pending group chat invitation for the current session user, then disables the
 * invite actions until a callback re-enables them.
 */
package com.calrero.push.widget;

import android.view.View;

import com.calrero.messages.Session;

class GroupChatInviteDeclineClickListener implements View.OnClickListener {

	final PushGroupChatInviteContent own;
	
	GroupChatInviteDeclineClickListener(PushGroupChatInviteContent caller) {
		own = caller;
	}
	
	/**
	 * groupChatId is held as a string; Long.parseLong throws NumberFormatException if it is not a
	 * decimal number.
	 */
	@Override
	public void onClick(View v) {
		// reject group chat
		own.groupChatClient.declineInvitation(Long.parseLong(own.groupChatId), Session.getCurrentUserLogin());

		// disable controls
		own.setActionsDisabled(true);
	}
	
}
