/*
 * Receives group chat events for an invitation view and keeps the shared ChatManager state and the
 * view in step. A received chat is stored, marked STARTED and shown, with the host told the view
 * is busy. Activation or closing moves the stored state to ACTIVE or CLOSED and reports the
 * numeric id to the host. Either error path clears busy and re-enables the actions the accept and
 * decline click listeners disabled, so the user can try again.
 */
package com.calrero.push.widget;

import com.calrero.messages.groupchat.ChatManager;
import com.calrero.messages.groupchat.GroupChat;
import com.calrero.messages.groupchat.GroupChatCallback;
import com.calrero.messages.groupchat.GroupChatState;

class GroupChatInviteCallback extends GroupChatCallback {
	
	final PushGroupChatInviteContent own;
	
	GroupChatInviteCallback(PushGroupChatInviteContent caller) {
		own = caller;
	}
	
	@Override
	public void onErrorMessage(String message) {
		// exit busy state
		own.listener.setBusy(false);

		// Re-enables accept and decline after a failed request.
		own.setActionsDisabled(false);
	}

	@Override
	public void onErrorCode(int error) {
		// exit busy state
		own.listener.setBusy(false);

		own.setActionsDisabled(false);
	}

	@Override
	public void onGroupChatReceived(GroupChat groupChat) {
		// store the invitation and show it
		long groupChatId = Long.valueOf(own.groupChatId);
		// Both ChatManager calls key the chat by the numeric id parsed from the view's string id.
		ChatManager.getInstance().addGroupChat(groupChatId, groupChat);
		ChatManager.getInstance().setGroupChatState(groupChatId, GroupChatState.STARTED);
		own.setInviteContent(groupChat);
		own.listener.setBusy(true);
	}

	@Override
	public void onActivated(String message) {
		// set group chat to active state
		long groupChatId = Long.valueOf(own.groupChatId);
		// Controls are re-enabled before the state change and host notification.
		own.setActionsDisabled(false);
		ChatManager.getInstance().setGroupChatState(groupChatId, GroupChatState.ACTIVE);
		own.listener.onInviteActive(groupChatId);
	}

	@Override
	public void onClosed(String message) {
		// set group chat to closed state
		long groupChatId = Long.valueOf(own.groupChatId);

		// Controls are re-enabled before the state change and host notification.
		own.setActionsDisabled(false);
		ChatManager.getInstance().setGroupChatState(groupChatId, GroupChatState.CLOSED);
		own.listener.onInviteClosed(groupChatId);
	}

}
