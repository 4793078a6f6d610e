/*
 * Builds, posts and cancels status-bar notifications for registration state, messages, group
 * invites, missed calls and voicemail, each under a fixed id: 2 for messages, 3 for voicemail, 4
 * for missed calls and 5 for invites, while clearRegistrationNotification cancels 1. Message and
 * invite paths post nothing while the matching conversation is the one stored by setActiveGroupId.
 * Otherwise they resolve a display name and attachment text and post through postNotification.
 * They then either open PushNotificationActivity as a popup when isNotificationAllowed permits, or
 * let the active call know about the message. Registration status goes through SipService rather
 * than NotificationManager.
 */
package com.calrero.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.dialer.NewCallingActivity;
import com.calrero.features.attachment.AttachmentInfo;
import com.calrero.features.attachment.AttachmentUtils;
import com.calrero.features.attachment.AudioRecordActivity;
import com.calrero.features.attachment.ImageViewer;
import com.calrero.features.geolocation.MapActivity;
import com.calrero.features.voicemail.MainVoicemailActivity;
import com.calrero.messages.ConversationController;
import com.calrero.messages.MessagesFragment;
import com.calrero.messages.MessagesFragmentActivity;
import com.calrero.messages.groupchat.ChatManager;
import com.calrero.messages.groupchat.GroupChat;
import com.calrero.push.GroupChatPushParser;
import com.calrero.push.MessagePushParser;
import com.calrero.push.PushNotificationActivity;
import com.calrero.service.SipService;
import com.calrero.tabs.TabType;
import com.calrero.tabs.TabsFragmentActivity;
import com.voipswitch.account.AccountInfo;
import com.voipswitch.sip.SipCall;
import com.voipswitch.sip.SipEngine;
import com.voipswitch.util.Logger;

public class NotificationHelper {
	// Conversation currently open; no notification is shown for it
	private static String activeGroupId = "";

	/**
	 * Holds one address at a time, and a later call replaces it. It is compared with equals
	 * against incoming addresses and logins, so it must use the same string form they arrive in.
	 */
	public static void setActiveGroupId(String groupId) {
		activeGroupId = groupId;
	}

	/**
	 * After clearing, any non-empty incoming address gets a notification again.
	 */
	public static void clearActiveGroupId() {
		activeGroupId = "";
	}

	public static void showRegisterNotification(Context context) {
		// In push mode nothing is shown. Otherwise the status text is chosen in order: registered,
		// then registering, then not registered.
		if (!VippieApplication.getSipManager().isPushMode()) {
			Logger.debug("NotificationHelper: showRegisterNotification");
			SipEngine sipManager = VippieApplication.getSipManager();
			boolean isRegistered = sipManager.isRegistered();

			boolean trying_register = sipManager.isRegistering();

			String info;

			if (isRegistered)
				info = context.getText(R.string.account_registered).toString();
			else
				info = trying_register ? context.getText(R.string.account_trying_register).toString() : context
						.getText(R.string.account_not_registered).toString();

			AccountInfo account = VippieApplication.getSettings();
			String msg = account.getAccountName() + ": " + account.getLogin();

			// The inactive icon covers both the registering and the not-registered states.
			int icon = isRegistered ? R.drawable.icon : R.drawable.icon_inactive;

			launchSipServiceActivity(context, TabsFragmentActivity.class, icon, null, info, msg);
		}
	}

	/**
	 * Cancels ids 2 to 5 only, so the notification under id 1 stays.
	 */
	public static void clearAllNotifications(Context context) {
		cancelNotification(context, 2);
		cancelNotification(context, 3);
		cancelNotification(context, 4);
		cancelNotification(context, 5);
	}

	public static void clearRegistrationNotification(Context context) {
		cancelNotification(context, 1);
	}

	public static void showGroupMessageNotification(Context context, String login, String groupId, String strMsg,
			String address) {
		// Passes no push code and enables the popup step.
		showGroupMessageNotification(context, login, groupId, strMsg, address, null, true);
	}

	public static void showGroupMessageNotification(Context context, String login, String groupId, String strMsg,
			String address, String code, boolean send_to_background) {
		// address identifies the conversation and must parse as a long for the title lookup.
		// groupId is looked up in the contact store and shown as the sender name.
		if (!activeGroupId.equals(address)) {
			Logger.debug("NotificationHelper: showGroupMessageNotification");
			Intent msg = new Intent(context, MessagesFragmentActivity.class);

			msg.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			MessagesFragment.putType(msg, 2);
			MessagesFragment.putAddress(msg, address);
			MessagesFragment.putFromPush(msg, VippieApplication.getSipManager().isPushMode());

			// Request code 0 is shared with the one-to-one path. PendingIntent matching ignores
			// extras, so FLAG_UPDATE_CURRENT rewrites the existing intent's extras and a tap opens
			// the latest conversation.
			PendingIntent pintent = PendingIntent.getActivity(context, 0, msg, PendingIntent.FLAG_UPDATE_CURRENT);

			int code2 = 0;
			// With no text, the attachment code comes from the push code through the group parser.
			// Otherwise it is parsed from the text itself.
			if (StringUtils.isEmpty(strMsg)) {
				code2 = resolveAttachmentType(2, code);
			} else {
				code2 = resolveAttachmentCode(strMsg);
			}

			// A non-numeric address makes Long.valueOf throw NumberFormatException, so no
			// notification is posted.
			String displayName = getGroupTitle(Long.valueOf(address).longValue(), context);
			String strMsg2 = getAttachmentText(context, code2, strMsg);

			String login2 = VippieApplication.getContactStore().getContactName(groupId, true);
			String senderName = VippieApplication.resolveDisplayName(login2, groupId);

			// The sender prefix is added before truncation and counts toward the limit. A
			// 10-character name plus ': ' plus 40 characters of text makes 52 characters, which
			// becomes the first 29 plus '...', 32 in all.
			strMsg2 = senderName + ": " + strMsg2;
			if ((strMsg2 != null) && (strMsg2.length() > 32)) {
				strMsg2 = strMsg2.substring(0, 29) + "...";
			}

			// Id 2 replaces any earlier message notification instead of stacking a new one.
			postNotification(context, displayName, strMsg2, pintent, 2);

			// The popup runs only when allowed and requested. When it is requested but not
			// allowed, and no calling screen is active, the active call, if any, is sent
			// notifyIncomingMessage instead.
			if ((isNotificationAllowed()) && (send_to_background)) {
				Intent in = new Intent(VippieApplication.getAppContext(), PushNotificationActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

				// Type 6 is shared with invites, which send a key extra instead of message text
				// and attachment code.
				in.putExtra("push_notification_type", 6);
				in.putExtra("cl", login);
				in.putExtra("cdn", groupId);
				in.putExtra("message", strMsg);
				in.putExtra("gid", address);
				in.putExtra("extra_message_att_type", code2);
				VippieApplication.getAppContext().startActivity(in);
			} else if ((!NewCallingActivity.isActive()) && (send_to_background)) {
				SipCall call = VippieApplication.getSipManager().getActiveCall();
				if (call != null)
					call.notifyIncomingMessage();
			}
		}
	}

	public static void showMessageNotification(int type, Context context, String from, String strMsg,
			String fromDisp) {
		// Passes no push code and enables the popup step.
		showMessageNotification(type, context, from, strMsg, fromDisp, null, true);
	}

	public static void showMessageNotification(int type, Context context, String from, String strMsg,
			String fromDisp, String code, boolean send_to_background) {
		// When the conversation with this sender is open under either from or fromDisp, nothing is
		// posted. Only the active call, if any, is notified, whatever send_to_background says.
		if ((activeGroupId.equals(from)) || (activeGroupId.equals(fromDisp))) {
			SipCall call = VippieApplication.getSipManager().getActiveCall();
			if (call != null) {
				call.notifyIncomingMessage();
			}
		} else {
			Logger.debug("NotificationHelper: showMessageNotification");
			Intent msg = new Intent(context, MessagesFragmentActivity.class);

			msg.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			MessagesFragment.putAddress(msg, from);
			MessagesFragment.putType(msg, type);
			MessagesFragment.putLogin(msg, fromDisp);
			MessagesFragment.putFromPush(msg, VippieApplication.getSipManager().isPushMode());

			PendingIntent pintent = PendingIntent.getActivity(context, 0, msg, PendingIntent.FLAG_UPDATE_CURRENT);

			String displayName = VippieApplication.getContactStore().getContactName(from, true);
			displayName = VippieApplication.resolveDisplayName(displayName, from);

			int code2 = 0;
			if (StringUtils.isEmpty(strMsg)) {
				// The push code always goes through the one-to-one parser here, whatever type is.
				code2 = resolveAttachmentType(0, code);
			} else {
				code2 = resolveAttachmentCode(strMsg);
			}
			// Only the title gets the localized prefix. Just the message text is cut to at most 32
			// characters, the first 29 plus '...'.
			displayName = context.getText(R.string.message_notification_title) + ": " + displayName;

			String msgText = getAttachmentText(context, code2, strMsg);
			if ((msgText != null) && (msgText.length() > 32)) {
				msgText = msgText.substring(0, 29) + "...";
			}
			postNotification(context, displayName, msgText, pintent, 2);

			if ((isNotificationAllowed()) && (send_to_background)) {
				Intent in = new Intent(VippieApplication.getAppContext(), PushNotificationActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Unlike the group path, type 1 is sent, cl carries fromDisp and there is no gid
				// extra.
				in.putExtra("push_notification_type", 1);
				in.putExtra("cdn", from);
				in.putExtra("message", strMsg);
				in.putExtra("cl", fromDisp);
				in.putExtra("extra_message_att_type", code2);
				VippieApplication.getAppContext().startActivity(in);
			} else if ((!NewCallingActivity.isActive()) && (send_to_background)) {
				SipCall call = VippieApplication.getSipManager().getActiveCall();
				if (call != null)
					call.notifyIncomingMessage();
			}
		}
	}

	/**
	 * Posts under the id given in what, which also picks icon and ticker in
	 * applyNotificationStyle, and a repeated id replaces the earlier notification. Any Throwable
	 * from notify is logged and swallowed, so callers still go on to their popup step.
	 */
	private static void postNotification(Context context, String title, String msg, PendingIntent pendingIntent,
			int what) {
		// "notification" is the value of Context.NOTIFICATION_SERVICE.
		NotificationManager nm = (NotificationManager) context.getSystemService("notification");

		// The lights blink green, 100 ms on and 1000 ms off.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setPriority(NotificationCompat.PRIORITY_DEFAULT)
				.setContentIntent(pendingIntent).setContentTitle(title).setContentText(msg).setWhen(System

		.currentTimeMillis()).setDefaults(Notification.DEFAULT_LIGHTS).setLights(Color.GREEN, 100, 1000);

		applyNotificationStyle(context, builder, what);
		try {
			nm.notify(what, builder.build());
		} catch (Throwable th) {
			Logger.debug(th);
		}
	}

	private static void applyNotificationStyle(Context context, NotificationCompat.Builder mBuilder, int type) {
		// Types 2 and 5 get the chat icon and message ticker, and 4 gets the missed-call icon and
		// ticker. Type 3 and any other value leave the builder unchanged.
		switch (type) {
		case 2:
		case 5:
			mBuilder.setSmallIcon(R.drawable.ic_stat_chat_new).setTicker(

			context.getText(R.string.message_notification_ticked));
			break;
		case 4:
			mBuilder.setSmallIcon(R.drawable.ic_stat_call_missed).setTicker(

			context.getText(R.string.missedcall_notification_ticked));
			break;
		case 3:
		}
	}

	private static String getAttachmentText(Context context, int code, String strMsg) {
		// Codes 0 to 3 replace the text with a fixed string resource. For -1 the text is kept
		// unless it starts with the prefix that maps to the GPS string. Any other code returns the
		// text unchanged.
		switch (code) {
		case 0:
			strMsg = context.getString(R.string.image_attachment);
			break;
		case 1:
			strMsg = context.getString(R.string.video_attachment);
			break;
		case 2:
			strMsg = context.getString(R.string.audio_attachment);
			break;
		case 3:
			strMsg = context.getString(R.string.msg_threads_gps_thumbnail);
			break;
		case -1:
			if (strMsg.startsWith("~[LOC J:'")) {
				strMsg = context.getString(R.string.msg_threads_gps_thumbnail);
			}
			break;
		}

		return strMsg;
	}

	private static int resolveAttachmentType(int type, String code) {
		int ret = -1;
		// Only type 2 (group parser) and type 0 (one-to-one parser) are handled. Any other type
		// yields -1, which getAttachmentText treats as plain text.
		switch (type) {
		case 2:
			ret = GroupChatPushParser.getAttachmentType(code);
			break;
		case 0:
			ret = MessagePushParser.getAttachmentType(code);
			break;
		}

		return ret;
	}

	private static int resolveAttachmentCode(String strMsg) {
		// Parses attachment markup in the text and maps it to the code that getAttachmentText
		// switches on.
		return AttachmentUtils.toAttachmentType(AttachmentInfo.parse(strMsg));
	}

	private static String getGroupTitle(long gid, Context context) {
		GroupChat gc = ChatManager.getInstance().getGroupChat(gid);

		String groupTitle = null;
		// Falls back to the generic group title when the chat is unknown or its name is empty.
		if ((gc == null) || (StringUtils.isEmpty(gc.getName()))) {
			groupTitle = context.getResources().getString(R.string.message_gc_notification_title);
		} else {
			groupTitle = gc.getName();
		}

		return groupTitle;
	}

	public static synchronized void showInviteNotification(Context context, String login, String groupId,
			String groupName, boolean bShowPush) {
		// Being static and synchronized, concurrent invite calls run one at a time on the class
		// lock.
		if (!activeGroupId.equals(groupId)) {
			Logger.debug("NotificationHelper: showInviteNotification");
			Intent msg = new Intent(context, MessagesFragmentActivity.class);

			msg.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			MessagesFragment.putType(msg, 2);
			MessagesFragment.putAddress(msg, String.valueOf(groupId));
			MessagesFragment.putFromPush(msg, VippieApplication.getSipManager().isPushMode());

			// Request code 5 keeps this pending intent separate from the request-code-0 message
			// intent for the same activity, so neither overwrites the other's extras.
			PendingIntent pintent = PendingIntent.getActivity(context, 5, msg, PendingIntent.FLAG_UPDATE_CURRENT);

			String displayName = VippieApplication.getContactStore().getContactName(login, true);
			displayName = VippieApplication.resolveDisplayName(displayName, login);

			String title = context.getText(R.string.message_notification_title) + ": " + displayName;
			String msgTxt = context.getText(R.string.msg_threads_invitation).toString();
			postNotification(context, title, msgTxt, pintent, 5);

			if ((isNotificationAllowed()) && (bShowPush)) {
				Intent in = new Intent(VippieApplication.getAppContext(), PushNotificationActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.putExtra("push_notification_type", 6);
				in.putExtra("key", "gc_ng");
				in.putExtra("cdn", login);
				in.putExtra("cl", groupName);
				in.putExtra("gid", groupId);
				VippieApplication.getAppContext().startActivity(in);
			} else if (!NewCallingActivity.isActive()) {
				SipCall call = VippieApplication.getSipManager().getActiveCall();
				if (call != null)
					call.notifyIncomingMessage();
			}
		}
	}

	private static boolean isNotificationAllowed() {
		// True only when popups are enabled in settings and none of the checked fragments,
		// controllers or activities reports being visible or active.
		return (VippieApplication.getSettings().isPopupNotificationEnabled()) && (!MessagesFragment.isVisible2())
				&& (!ConversationController.isInForeground()) && (!NewCallingActivity.isActive())
				&& (!AudioRecordActivity.isActive()) && (!ImageViewer.isActive())
				&& (!MapActivity.isActive());
	}

	/**
	 * Has no active-conversation check and no popup. The missed-call string becomes the title and
	 * the prefixed caller name the text, posted under id 4, so only the latest caller is shown.
	 */
	public static void showMissedCallNotification(Context context, String from) {
		Logger.debug("NotificationHelper: showMissedCallNotification");
		Intent i = new Intent(context, TabsFragmentActivity.class);

		i = TabsFragmentActivity.putStartTab(TabType.TAB_CALLSLOG, i);

		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		PendingIntent pintent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

		String displayName = VippieApplication.getContactStore().getContactName(from, true);
		displayName = VippieApplication.resolveDisplayName(displayName, from);

		String ticked = context.getString(R.string.missedcall_notification_ticked);
		String title = context.getText(R.string.message_notification_title) + ": " + displayName;

		postNotification(context, ticked, title, pintent, 4);
	}

	/**
	 * Skips postNotification: it builds the notification with the Notification constructor and
	 * setLatestEventInfo, so it gets no lights or style, and posts it under id 3.
	 */
	public static void showVoicemailNotification(Context context, int numUnreadMessages) {
		Logger.debug("NotificationHelper: showMwiNotification");
		NotificationManager nm = (NotificationManager) context.getSystemService("notification");

		Intent i = new Intent(context, MainVoicemailActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		PendingIntent pintent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

		String msg = context.getString(R.string.voicemail_notification_title);
		// The unread count is formatted into the text, which is then cut to 32 characters like
		// message text.
		String dsc = String.format(context.getString(R.string.voicemail_notification_text), new Object[] { Integer
				.valueOf(numUnreadMessages) });

		if ((dsc != null) && (dsc.length() > 32)) {
			dsc = dsc.substring(0, 29) + "...";
		}

		Notification notification = new Notification(

		R.drawable.ic_stat_chat,
				context.getText(R.string.voicemail_notification_ticked), System.currentTimeMillis());

		notification.setLatestEventInfo(context, msg, dsc, pintent);
		try {
			nm.notify(3, notification);
		} catch (Throwable th) {
			Logger.debug(th);
		}
	}

	public static void clearMessageNotification(Context context) {
		Logger.debug("MessagesActivity: clearMessageNotification");
		NotificationManager nm = (NotificationManager) context.getSystemService("notification");
		try {
			// Id 2 holds both group and one-to-one message notifications.
			nm.cancel(2);
		} catch (Throwable th) {
			Logger.debug(th);
		}
	}

	public static void clearVoicemailNotification(Context context) {
		Logger.debug("MessagesActivity: clearMessageNotification");
		NotificationManager nm = (NotificationManager) context.getSystemService("notification");
		try {
			// Id 3 is the voicemail notification.
			nm.cancel(3);
		} catch (Throwable th) {
			Logger.debug(th);
		}
	}

	public static void clearMissedCallNotification(Context context) {
		Logger.debug("MessagesActivity: clearMissedCallNotification");
		NotificationManager nm = (NotificationManager) context.getSystemService("notification");
		try {
			// Id 4 is the missed-call notification.
			nm.cancel(4);
		} catch (Throwable th) {
			Logger.debug(th);
		}
	}

	public static void clearInviteNotification(Context context) {
		Logger.debug("MessagesActivity: clearMessageNotification");
		NotificationManager nm = (NotificationManager) context.getSystemService("notification");
		try {
			// Id 5 is the invite notification.
			nm.cancel(5);
		} catch (Throwable th) {
			Logger.debug(th);
		}
	}

	private static void launchSipServiceActivity(Context context, Class activityToLaunch, int icon,
			String tickerText, String contentTitle, String contentText) {
		Bundle extras = new Bundle();

		// Passes the activity's class name, CLEAR_TOP and an empty extras bundle. The ticker is
		// null when called from showRegisterNotification.
		SipService.showNotification(context, icon, contentTitle, contentText, tickerText, activityToLaunch.getName(),
				Intent.FLAG_ACTIVITY_CLEAR_TOP, extras);
	}

	private static void cancelNotification(Context context, int notificationId) {
		NotificationManager manager = (NotificationManager) context.getSystemService("notification");
		try {
			// Cancel failures are logged and ignored, so clearAllNotifications goes on with the
			// remaining ids.
			manager.cancel(notificationId);
		} catch (Throwable th) {
			Logger.debug(th);
		}
	}
}
