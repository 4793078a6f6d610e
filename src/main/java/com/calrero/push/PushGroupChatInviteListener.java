/*
 * Handles a group-chat invite on the push screen. Closing dismisses with closeService true.
 * Accepting opens the group conversation with type 2 and keeps services running.
 */
package com.calrero.push;

import com.calrero.push.widget.GroupChatInviteViewListener;

class PushGroupChatInviteListener implements GroupChatInviteViewListener
{
	final PushNotificationActivity activity;
	
	PushGroupChatInviteListener(PushNotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInviteClosed(long gid) {
		activity.finishPushNotification( true );
	}

	@Override
	public void onInviteActive(long gid) {
		activity.openConversation(2, String.valueOf(gid));
		activity.finishPushNotification(false);
	}

	@Override
	public void setBusy(boolean enabled) {
		// The container is shown only in web push mode while the view reports busy.
		activity.setContainerVisible( activity.isWebPushMode() && enabled);
	}	
}
