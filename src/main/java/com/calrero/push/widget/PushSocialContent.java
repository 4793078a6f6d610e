/*
 * Notification view that shows a contact with call, video call and free SMS actions. After
 * inflation it fills a fixed info text with the app name and attaches three click listeners
 * holding this view. setNotificationContentFromIntent stores the address and raw display name that
 * those listeners pass on, shows the resolved contact name with an icon for the caller's platform,
 * and plays the notification sound. Clicks reach the host through the listener set by setListener.
 */
package com.calrero.push.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.push.OsTypeParser;

public class PushSocialContent extends PushNotificationContent {

	private ImageButton callButton;
	private ImageButton videoCallButton;
	private ImageButton freeSmsButton;

	private LinearLayout actionsLayout;

	private TextView displayNameView;
	private TextView socialInfoView;

	/**
	 * Read by the click listeners when a button is pressed.
	 */
	String address;
	String displayName;
	private Context context;
	SocialListener listener;

	public PushSocialContent(Context appContext) {
		super(appContext);
		this.context = appContext;
	}

	public PushSocialContent(Context appContext, AttributeSet attrs, int defStyle) {
		super(appContext, attrs, defStyle);
		this.context = appContext;
	}

	public PushSocialContent(Context appContext, AttributeSet attrs) {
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
		displayNameView = null;
		socialInfoView = null;
		actionsLayout = null;
		callButton = null;
		videoCallButton = null;
		freeSmsButton = null;
		listener = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		displayNameView = (TextView) findViewById(R.id.push_call_info_display_name);

		socialInfoView = (TextView) findViewById(R.id.push_social_info_text);
		if (socialInfoView != null) {
			// The resource text is a format string filled with the app name.
			String textFormat = context.getString(R.string.push_notification_social_text);
			String socialInfoText = String.format(textFormat, context.getString(R.string.app_name));
			socialInfoView.setText(socialInfoText);
		}

		actionsLayout = (LinearLayout) findViewById(R.id.push_social_info_actions);

		callButton = (ImageButton) findViewById(R.id.push_social_vippie_call);
		if (callButton != null) {
			callButton.setOnClickListener(new SocialCallClickListener(this));
		}
		videoCallButton = (ImageButton) findViewById(R.id.push_social_vippie_video_call);
		if (videoCallButton != null) {
			videoCallButton.setOnClickListener(new SocialVideoCallClickListener(this));
		}
		freeSmsButton = (ImageButton) findViewById(R.id.push_social_vippie_freesms);
		if (freeSmsButton != null) {
			freeSmsButton.setOnClickListener(new SocialSmsClickListener(this));
		}
	}

	@Override
	protected int getNotificationLayout() {
		return R.layout.push_notification_social_content;
	}

	public void setListener(final SocialListener listener) {
		this.listener = listener;
	}

	@Override
	public void setNotificationContentFromIntent(Intent intent) {
		address = intent.getStringExtra("cl");
		displayName = intent.getStringExtra("cdn");
		// The local shadows the field: the field keeps the raw cdn value passed to the listeners,
		// while the resolved contact name is only displayed.
		String displayName = VippieApplication.getContactName(this.displayName);

		displayNameView.setText(displayName);

		String callerOS = intent.getStringExtra("os");
		int osType = OsTypeParser.getOsType(callerOS);
		int res = getPlatformIcon(osType);
		// The platform icon goes to the right of the name; a resource of 0 shows no icon.
		displayNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
		VippieApplication.getSipManager().getSoundManager().playNotificationSound();
	}

	/**
	 * Maps OsTypeParser codes 0 to 4 to platform drawables; for example 2 gives platform_bb. Any
	 * other code returns 0, which shows no icon.
	 */
	private int getPlatformIcon(int osType) {
		int res = 0;
		switch (osType) {
		case 0:
			res = R.drawable.platform_android;
			break;
		case 1:
			res = R.drawable.platform_iphone;
			break;
		case 2:
			res = R.drawable.platform_bb;
			break;
		case 3:
			res = R.drawable.platform_symbian;
			break;
		case 4:
			res = R.drawable.platform_pc;
			break;

		default:
			res = 0;
		}
		return res;
	}
}
