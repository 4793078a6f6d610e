/*
 * Shows a group invitation in two steps. setNotificationContentFromIntent stores the group id and
 * inviter, clears the text, enables both buttons and asks the group API for the group. When the
 * group arrives, setInviteContent writes the invitation line. The click listeners and
 * GroupChatInviteCallback are handed this view.
 */
package com.calrero.push.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.messages.groupchat.GroupChat;

/**
 * Notification view for a group chat invitation. The group is loaded first and shown when it
 * arrives (GroupChatInviteCallback); join and decline go to the group API.
 */
public class PushGroupChatInviteContent extends PushNotificationContent {

	private final TextView infoView;
	private final Button acceptButton;
	private final Button declineButton;
	/**
	 * Raw "cdn" value; it is turned into a contact name only when the invitation line is written.
	 */
	private String inviter;

	/**
	 * Kept as the intent's string and parsed only when the group is loaded.
	 */
	String groupChatId;
	final GroupChatInviteClient groupChatClient;
	GroupChatInviteViewListener listener;

	public PushGroupChatInviteContent(Context appContext, AttributeSet attrs) {
		super(appContext, attrs);
		infoView = (TextView) findViewById(R.id.push_gc_invite_info);
		acceptButton = (Button) findViewById(R.id.push_gc_invite_accept_btn);
		acceptButton.setOnClickListener(new GroupChatInviteAcceptClickListener(this));
		declineButton = (Button) findViewById(R.id.push_gc_invite_decline_btn);
		declineButton.setOnClickListener(new GroupChatInviteDeclineClickListener(this));
		// Created once per view, so every invitation shown here goes through the same client.
		groupChatClient = new GroupChatInviteClient(new GroupChatInviteCallback(this));
	}

	@Override
	protected int getNotificationLayout() {
		return R.layout.push_notification_group_chat_invite_content;
	}

	public void setListener(final GroupChatInviteViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void setNotificationContentFromIntent(Intent intent) {
		groupChatId = intent.getStringExtra("gid");
		inviter = intent.getStringExtra("cdn");
		// The old text is cleared so nothing from an earlier invitation stays on screen while the
		// group loads.
		infoView.setText("");
		setActionsDisabled(false);
		// A missing or non-numeric "gid" makes parseLong throw a NumberFormatException here,
		// before any request.
		groupChatClient.load(Long.parseLong(groupChatId));
	}

	void setActionsDisabled(boolean disabled) {
		acceptButton.setEnabled(!disabled);
		declineButton.setEnabled(!disabled);
	}

	void setInviteContent(GroupChat groupChat) {
		// A group named "Team" with 3 members gives the arguments (inviter's contact name, "Team",
		// 3) to the gc_invitation_info pattern.
		String text = String.format(getContext().getString(R.string.gc_invitation_info),
				VippieApplication.getContactName(inviter), groupChat.getName(), groupChat.getMembers().size());
		infoView.setText(text);
	}
}
