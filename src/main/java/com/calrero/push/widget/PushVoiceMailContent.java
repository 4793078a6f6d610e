/*
 * Notification view for a voice mail. After inflation it attaches listen, free call and free SMS
 * listeners that hold this view. setNotificationContentFromIntent stores the address and raw
 * display name for them, shows the resolved contact name, plays the notification sound and sets
 * the avatar from the raw name. Clicks reach the host through the listener set by setListener.
 */
package com.calrero.push.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.VippieApplication;

public class PushVoiceMailContent extends PushNotificationContent {

	private ImageButton listenButton;
	private ImageButton freeCallButton;
	private ImageButton freeSmsButton;

	private TextView displayNameView;
	private TextView extraView;

	/**
	 * Read by the click listeners when a button is pressed.
	 */
	String address;
	String displayName;
	VoiceMailListener listener;

	private ImageView avatarView;
	private Context context;

	public PushVoiceMailContent(Context appContext) {
		super(appContext);
		this.context = appContext;
	}

	public PushVoiceMailContent(Context appContext, AttributeSet attrs, int defStyle) {
		super(appContext, attrs, defStyle);
		this.context = appContext;
	}

	public PushVoiceMailContent(Context appContext, AttributeSet attrs) {
		super(appContext, attrs);
		this.context = appContext;
	}

	/**
	 * After this the views and listener are null, so content must not be set on this instance
	 * again.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		avatarView = null;
		displayNameView = null;
		displayNameView = null;
		extraView = null;
		listenButton = null;
		freeCallButton = null;
		freeSmsButton = null;
		listener = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		avatarView = (ImageView) findViewById(R.id.call_avatar);

		displayNameView = (TextView) findViewById(R.id.push_voicemail_display_name);

		listenButton = (ImageButton) findViewById(R.id.push_voicemail_listen_btn);
		if (listenButton != null) {
			listenButton.setOnClickListener(new VoiceMailListenClickListener(this));
		}
		freeCallButton = (ImageButton) findViewById(R.id.push_voicemail_freecall);
		if (freeCallButton != null) {
			freeCallButton.setOnClickListener(new VoiceMailCallClickListener(this));
		}
		freeSmsButton = (ImageButton) findViewById(R.id.push_voicemail_freesms);
		if (freeSmsButton != null) {
			freeSmsButton.setOnClickListener(new VoiceMailSmsClickListener(this));
		}
	}

	@Override
	protected int getNotificationLayout() {
		return R.layout.push_notification_voicemail_content;
	}

	public void setListener(final VoiceMailListener listener) {
		this.listener = listener;
	}

	/**
	 * Needs onFinishInflate to have run first, since displayNameView is used without a null check.
	 */
	@Override
	public void setNotificationContentFromIntent(Intent intent) {
		address = intent.getStringExtra("cl");
		displayName = intent.getStringExtra("cdn");
		// The local shadows the field, so the field and the avatar keep the raw cdn value while
		// only the label shows the contact name.
		String displayName = VippieApplication.getContactName(this.displayName);
		displayNameView.setText(displayName);
		VippieApplication.getSipManager().getSoundManager().playNotificationSound();
		setAvatar(avatarView, this.displayName);
	}

}
