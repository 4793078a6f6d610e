package com.calrero.push.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.calrero.VippieApplication;
import com.calrero.sip.SipDomainResolver;
import com.calrero.util.NotificationHelper;

/**
 * Notification view of a group chat message: the message panel, opened and answered in the group
 * ("gid") instead of the sender's conversation.
 */
public class PushGrupChatMessageContent extends PushMessageContent {

	String groupAddress;

	public PushGrupChatMessageContent(Context appContext, AttributeSet attrs) {
		super(appContext, attrs);
		// the conversation opened is a group one (messages type 2)
		messageKind = 2;
	}

	@Override
	protected OnClickListener getMessageClickBtnListener() {
		return new GroupChatMessageClickListener(this);
	}

	@Override
	protected OnClickListener getMessageSendBtnListener() {
		return new GroupChatMessageSendClickListener(this);
	}

	@Override
	public void setNotificationContentFromIntent(Intent intent) {
		groupAddress = intent.getStringExtra("gid");
		address = intent.getStringExtra("cl");
		message = intent.getStringExtra("message");
		String origin = intent.getStringExtra("cdn");
		displayName = SipDomainResolver.removeDomain(origin);
		fromView.setText(VippieApplication.getContactName(displayName));
		updateTime();

		setMessageView(intent);
		if (intent.getBooleanExtra("play_notification", true)) {
			VippieApplication.getSipManager().getSoundManager().playNotificationSound();
		}
		setAvatar(avatarView, origin);
		NotificationHelper.showGroupMessageNotification(VippieApplication.getAppContext(), address, displayName, message,
				groupAddress, intent.getStringExtra("key"), false);
	}
}
