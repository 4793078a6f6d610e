/*
 * Fills the call panel from the push intent and plays the notification sound. The remote login and
 * caller name are kept in package-visible fields next to the listener. Each button's click
 * listener is given this view.
 */
package com.calrero.push.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.VippieApplication;

/**
 * Notification view for a call the user is getting or has missed: shows the caller, with accept
 * (call back) and reject actions.
 */
public class PushCallInfoContent extends PushNotificationContent {

	private final ImageView avatarView;
	private final TextView displayNameView;

	/**
	 * Both stay null until setNotificationContentFromIntent runs.
	 */
	String address;
	String displayName;
	CallInfoListener listener;

	public PushCallInfoContent(Context appContext, AttributeSet attrs) {
		super(appContext, attrs);
		avatarView = (ImageView) findViewById(R.id.call_avatar);
		displayNameView = (TextView) findViewById(R.id.push_call_info_display_name);
		findViewById(R.id.push_call_info_accept_btn).setOnClickListener(new CallInfoAcceptListener(this));
		findViewById(R.id.push_call_info_reject_btn).setOnClickListener(new CallInfoRejectListener(this));
	}

	@Override
	protected int getNotificationLayout() {
		return R.layout.push_notification_call_info_content;
	}

	public void setListener(final CallInfoListener listener) {
		this.listener = listener;
	}

	@Override
	public void setNotificationContentFromIntent(Intent intent) {
		// "cl" is the remote login and "cdn" the caller's display name.
		address = intent.getStringExtra("cl");
		displayName = intent.getStringExtra("cdn");
		// The shown name comes from getContactName of the display name. The avatar is also looked
		// up from that name with any domain removed, not from the address.
		displayNameView.setText(VippieApplication.getContactName(displayName));
		VippieApplication.getSipManager().getSoundManager().playNotificationSound();
		setAvatar(avatarView, displayName);
	}
}
