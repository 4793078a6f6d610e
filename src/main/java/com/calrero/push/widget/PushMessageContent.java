/*
 * Shows an incoming message inside a push notification view and routes its buttons to a
 * MessageListener. After inflation, onFinishInflate looks up each optional child view and attaches
 * click listeners built by overridable factory methods; these listeners read address, displayName
 * and messageKind back from this view. setNotificationContentFromIntent then reads the intent
 * extras, fills sender, time and body, plays a sound, sets the avatar and posts a system
 * notification. The body shows text, HTML with emoticons, or an attachment label chosen by
 * attachment type. Detaching drops all view and listener references.
 */
package com.calrero.push.widget;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.messages.EmoticonImageGetter;
import com.calrero.messages.HtmlFormatter;
import com.calrero.messages.TextProcessor;
import com.calrero.messages.TildeChecker;
import com.calrero.push.GroupChatPushParser;
import com.calrero.push.MessagePushParser;
import com.calrero.sip.SipDomainResolver;
import com.calrero.util.NotificationHelper;

public class PushMessageContent extends PushNotificationContent {

	/**
	 * A value of -1 means text, or a location when the message has the location prefix; 0 to 3
	 * pick image, video, audio and location; any other value is shown as text.
	 */
	private int attachmentType;
	private ImageView attachmentIcon;
	protected ImageView avatarView;
	private TextView unusedView;
	protected TextView fromView;
	protected TextView bodyView;
	protected TextView timeView;
	protected EditText replyText;
	protected ImageButton replyButton;
	private ImageButton callButton;
	private ImageButton videoCallButton;

	/**
	 * Starts at 0 and is not changed in this class; MessageClickListener passes it to the listener
	 * as it is.
	 */
	protected int messageKind = 0;
	protected String address;
	protected String displayName;
	protected String message;
	protected Context context;
	private String messageId;
	protected MessageListener listener;

	public PushMessageContent(Context appContext) {
		super(appContext);
		context = appContext;
	}

	public PushMessageContent(Context appContext, AttributeSet attrs, int defStyle) {
		super(appContext, attrs, defStyle);
		context = appContext;
	}

	public PushMessageContent(Context appContext, AttributeSet attrs) {
		super(appContext, attrs);
		context = appContext;
	}
	
	/**
	 * After this the views and listener are null, so content must not be set on this instance
	 * again.
	 */
	@Override
	public void onDetachedFromWindow(){
		super.onDetachedFromWindow();
		avatarView = null;
		unusedView = null;
		fromView = null;
		bodyView = null;
		timeView = null;
		replyText = null;
		replyButton = null;
		callButton = null;
		videoCallButton = null;
		listener = null;
	}
	
	/**
	 * Each child view may be missing from the layout, so listeners are attached only to the views
	 * that were found.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		avatarView = (ImageView) findViewById(R.id.call_avatar);

		fromView = (TextView) findViewById(R.id.push_message_notification_from);
		bodyView = (TextView) findViewById(R.id.push_message_notification_message_body);
		if (bodyView != null) {
			// Clicking the body opens the message, through a factory method that subclasses can
			// override.
			bodyView.setOnClickListener(getMessageClickBtnListener());
		}
		attachmentIcon = (ImageView) findViewById(R.id.attachment_icon);

		timeView = (TextView) findViewById(R.id.push_message_notification_time);

		replyText = (EditText) findViewById(R.id.push_message_notification_reply_msg_text);
		if (replyText != null) {
			replyText.addTextChangedListener(new ReplyTextWatcher(this));
			// Clicking the reply field reports onBodyClicked rather than opening the message.
			replyText.setOnClickListener(new MessageBodyClickListener(this));

		}

		replyButton = (ImageButton) findViewById(R.id.push_message_notification_reply_btn);
		if (replyButton != null) {
			replyButton.setOnClickListener(getMessageSendBtnListener());
		}

		callButton = (ImageButton) findViewById(R.id.push_message_vippie_call);
		if (callButton != null) {
			callButton.setOnClickListener(getCallBtnListener());
		}

		videoCallButton = (ImageButton) findViewById(R.id.push_message_video_call);
		if (videoCallButton != null) {
			videoCallButton.setOnClickListener(getVideoCallBtnListener());
		}
		// The reply button starts disabled and is turned on only through enableReplyButton.
		disableReplyButton();
	}

	/**
	 * Factory methods let subclasses supply their own listeners for the same controls.
	 */
	protected OnClickListener getMessageClickBtnListener() {
		return new MessageClickListener(this);
	}

	protected OnClickListener getMessageSendBtnListener() {
		return new MessageSendClickListener(this);
	}

	protected OnClickListener getCallBtnListener() {
		return new MessageCallClickListener(this);
	}

	protected OnClickListener getVideoCallBtnListener() {
		return new MessageVideoCallClickListener(this);
	}

	@Override
	protected int getNotificationLayout() {
		return R.layout.push_notification_message_content;

	}

	/**
	 * Does nothing when the layout has no reply button.
	 */
	final void enableReplyButton() {
		if (replyButton != null) {
			replyButton.setEnabled(true);
		}
	}

	final void disableReplyButton() {
		if (replyButton != null) {
			replyButton.setEnabled(false);
		}

	}

	public void setListener(final MessageListener listener) {
		this.listener = listener;
	}

	/**
	 * Needs onFinishInflate to have run first, since fromView, timeView and bodyView are used
	 * without null checks.
	 */
	@Override
	public void setNotificationContentFromIntent(Intent intent) {
		address = intent.getStringExtra("cl");
		message = intent.getStringExtra("message");
		messageId = intent.getStringExtra("id");
		String msgKey = intent.getStringExtra("key");
		// The message id is registered with the application only when the intent carries one.
		if (messageId != null) {
			VippieApplication.addActiveNumber(messageId);
		}
		displayName = intent.getStringExtra("cdn");

		// The raw name, before domain removal, is kept for the avatar; the stripped name is used
		// for the contact lookup and the system notification.
		String origin = displayName;
		displayName = SipDomainResolver.removeDomain(displayName);
		String name = VippieApplication.getContactName(displayName);

		fromView.setText(name);
		updateTime();

		setMessageView(intent);
		// The sound plays unless the intent sets play_notification to false; a missing extra
		// counts as true.
		boolean playNotification = intent.getBooleanExtra("play_notification", true);
		if (playNotification) {
			VippieApplication.getSipManager().getSoundManager().playNotificationSound();
		}

		// set the avatar
		setAvatar(avatarView, origin);
		// Mirrors the message in a system notification, using the stripped display name and the
		// intent's key.
		NotificationHelper.showMessageNotification(0, VippieApplication.getAppContext(), displayName, message, address, msgKey, false);

	}

	/**
	 * With no intent action, the type comes from an extra that defaults to -1. With the push
	 * action, the key is parsed by the group chat parser when it contains "gc" and by the message
	 * parser otherwise. Any other action keeps the previous type, which starts at 0.
	 */
	protected void setMessageView(Intent intent) {
		if (intent.getAction() == null) {
			attachmentType = intent.getIntExtra("extra_message_att_type", -1);
		} else if (intent.getAction().equals("ACTION_PUSH_NOTIFICATION_INTENT")) {
			String key = intent.getStringExtra("key");
			if (key.contains("gc"))
				attachmentType = GroupChatPushParser.getAttachmentType(key);
			else {
				attachmentType = MessagePushParser.getAttachmentType(key);
			}
		}
		switch (attachmentType) {
		case -1:
			// Type -1 with this prefix is shown as a location; any other type -1 message falls
			// through into default.
			if (message.startsWith("~[LOC J:'")) {
				showLocationAttachment();
				break;
			}
			// not a location: shown as plain text below
		default:
			if (attachmentIcon != null) {
				attachmentIcon.setVisibility(View.GONE);
			}

			// When TildeChecker reports a tilde, a fixed unsupported-operation text replaces the
			// content; otherwise escaped tildes are restored, the text is formatted to HTML and
			// emoticons are drawn as images.
			if (TildeChecker.containsTilde(message)) {
				bodyView.setText(R.string.messages_unsupported_operation);
			} else {
				String textMessage = TextProcessor.unescapeTildes(message);
				String htmlString = HtmlFormatter.format(textMessage);
				bodyView.setText(Html.fromHtml(htmlString, new EmoticonImageGetter(context), null));
			}
			break;
		case 0:
			if (attachmentIcon != null) {
				attachmentIcon.setVisibility(View.VISIBLE);
				attachmentIcon.setImageResource(R.drawable.att_conv_image);
			}
			bodyView.setText(context.getString(R.string.image_attachment));
			break;
		case 1:
			if (attachmentIcon != null) {
				attachmentIcon.setVisibility(View.VISIBLE);
				attachmentIcon.setImageResource(R.drawable.att_conv_movie);
			}
			bodyView.setText(context.getString(R.string.video_attachment));
			break;
		case 2:
			if (attachmentIcon != null) {
				attachmentIcon.setVisibility(View.VISIBLE);
				attachmentIcon.setImageResource(R.drawable.att_conv_music);
			}
			bodyView.setText(context.getString(R.string.audio_attachment));
			break;
		case 3:
			showLocationAttachment();
			break;
		}
	}

	/**
	 * Location attachments show the map icon, when present, and a fixed label instead of the
	 * message text.
	 */
	protected void showLocationAttachment() {
		if (attachmentIcon != null) {
			attachmentIcon.setVisibility(View.VISIBLE);
			attachmentIcon.setImageResource(R.drawable.att_conv_map);
		}
		bodyView.setText(context.getString(R.string.msg_threads_gps_thumbnail));
	}

	/**
	 * Shows the current local time as zero-padded hour and minute: 9:05 gives "09:05".
	 */
	protected void updateTime() {
		Time time = new Time();
		time.setToNow();
		timeView.setText(String.format("%02d:%02d", time.hour, time.minute));
		timeView.setVisibility(View.VISIBLE);
	}
}
