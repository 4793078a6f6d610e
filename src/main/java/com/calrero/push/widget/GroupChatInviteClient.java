package com.calrero.push.widget;

import com.calrero.messages.groupchat.ApiMessageSender;
import com.calrero.messages.groupchat.GroupChat;
import com.calrero.messages.groupchat.GroupChatCallback;

/**
 * The group chat requests of an invitation, made through the group API and answered to a
 * GroupChatCallback: the group loaded, joined (activated) or left (closed), or the error.
 */
class GroupChatInviteClient {

	private final ApiMessageSender sender;

	GroupChatInviteClient(final GroupChatCallback callback) {
		sender = new ApiMessageSender(new com.calrero.messages.groupchat.MessageListener() {
			@Override
			public void onConversationUpdated(GroupChat conversation) {
				callback.onGroupChatReceived(conversation);
			}

			@Override
			public void onJoinSucceeded(String responseCode) {
				callback.onActivated(responseCode);
			}

			@Override
			public void onLeaveSucceeded(String responseCode) {
				callback.onClosed(responseCode);
			}

			@Override
			public void onFailure(String description) {
				callback.onErrorMessage(description);
			}

			@Override
			public void onHttpFailure(int responseCode) {
				callback.onErrorCode(responseCode);
			}
		});
	}

	void load(long groupChatId) {
		sender.refresh(groupChatId);
	}

	void acceptInvitation(long groupChatId, String user) {
		sender.joinGroup(groupChatId, user);
	}

	void declineInvitation(long groupChatId, String user) {
		sender.leaveGroup(groupChatId, user);
	}
}
