package com.calrero.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.calrero.VippieApplication;
import com.calrero.calllog.CallLogStore;
import com.calrero.util.NotificationHelper;
import com.voipswitch.d.ChatMessage;
import com.voipswitch.messages.MessageEntry;
import com.voipswitch.sip.Call;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the broadcasts that service.sip.SipListener sends for each engine callback and hands
 * them to the app's own handlers: each new call opens the call screen, an ended call goes to
 * the call log (a missed one also to its notification), a chat message is stored and notified,
 * its send status confirms the stored message, and waiting voicemail shows its notification. The
 * engine facade (SipManager.getEngine()) hears the same broadcasts for its own listeners:
 * registration, call list, presence.
 */
public class SipEventReceiver extends BroadcastReceiver {

	static final String PREFIX = "com.calrero.";

	private static SipEventReceiver registered;

	/** The calls heard of, by call id, until they end. */
	private final Map<Integer, CallRecord> calls = new HashMap<Integer, CallRecord>();

	private static final class CallRecord {
		final String remote;
		final boolean incoming;
		final Date started = new Date();
		volatile long answered;

		CallRecord(String remote, boolean incoming) {
			this.remote = remote;
			this.incoming = incoming;
		}
	}

	/** "Voice-Message: 2/8" of a message-summary body: 2 new, 8 old. */
	private static final Pattern VOICE_MESSAGES = Pattern.compile("Voice-Message:\\s*(\\d+)\\s*/\\s*(\\d+)",
			Pattern.CASE_INSENSITIVE);

	/** Registers one receiver with the application for the engine's actions. */
	public static synchronized void register(Context context) {
		if (registered == null) {
			IntentFilter filter = new IntentFilter();
			String[] actions = { "INCOMING_CALL", "CALLSTATE_CHANGED", "MESSAGE_RECEIVED", "MESSAGE_SEND_STATUS",
					"MWI" };
			for (String action : actions) {
				filter.addAction(PREFIX + action);
			}
			registered = new SipEventReceiver();
			try {
				if (Build.VERSION.SDK_INT >= 33)
					context.registerReceiver(registered, filter, Context.RECEIVER_NOT_EXPORTED);
				else
					context.registerReceiver(registered, filter);
			} catch (Exception e) {
				Logger.warn("SipEventReceiver registering error: " + e);
				registered = null;
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action == null || !action.startsWith(PREFIX)) {
			return;
		}
		action = action.substring(PREFIX.length());
		try {
			if ("INCOMING_CALL".equals(action)) {
				onIncomingCall(context, intent.getIntExtra("EXTRA_CALL_ID", -1), intent.getStringExtra("EXTRA_URI"),
						intent.getBooleanExtra("EXTRA_IS_VIDEO_CALL_REQUESTED", false));
			} else if ("CALLSTATE_CHANGED".equals(action)) {
				onCallState(context, intent.getIntExtra("EXTRA_CALL_ID", -1), intent.getIntExtra("EXTRA_CALLSTATE", 0),
						intent.getStringExtra("EXTRA_STATUS_INFO"));
			} else if ("MESSAGE_RECEIVED".equals(action)) {
				onMessageReceived(context, intent.getStringExtra("EXTRA_MESSAGE_FROM"),
						intent.getStringExtra("EXTRA_CONTENT_TYPE"), intent.getStringExtra("EXTRA_MESSAGE_BODY"));
			} else if ("MESSAGE_SEND_STATUS".equals(action)) {
				onMessageSendStatus(intent.getStringExtra("EXTRA_MESSAGE_TO"), intent.getIntExtra("EXTRA_STATUS", 0));
			} else if ("MWI".equals(action)) {
				onMwi(context, intent.getStringExtra("EXTRA_MESSAGE_BODY"));
			}
		} catch (Exception e) {
			Logger.warn("SipEventReceiver error handling " + action + ": " + e, e);
		}
	}

	/** Opens the call screen for the ringing call. */
	private void onIncomingCall(Context context, int callId, String caller, boolean video) {
		synchronized (calls) {
			calls.put(Integer.valueOf(callId), new CallRecord(caller, true));
		}
		Intent screen = SipCallsManager.createCallIntent();
		screen.putExtra("EXTRA_CALL_URI", SipUri.parse(caller));
		screen.putExtra("EXTRA_CALL_ID", callId);
		screen.putExtra("EXTRA_CALL_STATE", Call.STATE_INCOMING);
		screen.putExtra("EXTRA_CALL_VIDEO", video);
		context.startActivity(screen);
	}

	/**
	 * Opens the call screen for a call going out; notes when a call was answered; when it ends,
	 * writes it to the call log as incoming (0), outgoing (1) or missed (2, an incoming call never
	 * answered, which is also notified).
	 */
	private void onCallState(Context context, int callId, int state, String remote) {
		CallRecord record;
		boolean placed = false;
		synchronized (calls) {
			record = calls.get(Integer.valueOf(callId));
			if (record == null) {
				record = new CallRecord(remote, false);
				calls.put(Integer.valueOf(callId), record);
				placed = state != Call.STATE_DISCONNECTED;
			}
			if (state == Call.STATE_DISCONNECTED) {
				calls.remove(Integer.valueOf(callId));
			}
		}
		if (placed) {
			Intent screen = SipCallsManager.createCallIntent();
			screen.putExtra("EXTRA_CALL_URI", SipUri.parse(remote));
			screen.putExtra("EXTRA_CALL_ID", callId);
			screen.putExtra("EXTRA_CALL_TYPE", 1);
			screen.putExtra("EXTRA_CALL_STATE", state);
			context.startActivity(screen);
		}
		if (state == Call.STATE_ESTABLISHED && record.answered == 0) {
			record.answered = System.currentTimeMillis();
		} else if (state == Call.STATE_DISCONNECTED) {
			boolean missed = record.incoming && record.answered == 0;
			int type = missed ? 2 : record.incoming ? 0 : 1;
			int duration = record.answered == 0 ? 0 : (int) ((System.currentTimeMillis() - record.answered) / 1000);
			SipUri uri = SipUri.parse(record.remote);
			if (uri != null) {
				CallLogStore.getInstance().addCall(uri, type, duration, record.started);
			}
			if (missed) {
				NotificationHelper.showMissedCallNotification(context, ContactUtils.extractNumber(record.remote));
			}
		}
	}

	/** The text of a body: a CPIM body's content after its two header blocks, else the body. */
	static String extractText(String contentType, String body) {
		if (body == null) {
			return "";
		}
		if (contentType != null && contentType.toLowerCase().startsWith("message/cpim")) {
			String text = body.replace("\r\n", "\n");
			int first = text.indexOf("\n\n");
			int second = first >= 0 ? text.indexOf("\n\n", first + 2) : -1;
			return second >= 0 ? text.substring(second + 2) : text;
		}
		return body;
	}

	/**
	 * Stores an incoming chat message (type 0, direction in, unread, with the kind of attachment its
	 * body names) and shows its notification;
	 * other content (typing notices, presence XML) is not chat.
	 */
	private void onMessageReceived(Context context, String from, String contentType, String body) {
		String type = contentType != null ? contentType.toLowerCase() : "text/plain";
		if (!type.startsWith("text/plain") && !type.startsWith("message/cpim")) {
			return;
		}
		String login = ContactUtils.toLogin(from);
		String text = extractText(contentType, body);
		String deliveryId = ChatMessage.extractHeader(text);
		String messageBody = ChatMessage.extractBody(text);
		int attType = com.calrero.features.attachment.AttachmentUtils.toAttachmentType(
				com.calrero.features.attachment.AttachmentInfo.fromPath(messageBody));
		MessageEntry entry = new MessageEntry(-1, 0, login, login, messageBody, new Date(), 0, attType, deliveryId);
		VippieApplication.getMessageStore().addMessage(entry, false);
		NotificationHelper.showMessageNotification(0, context, login, messageBody, login);
	}

	/** A 2xx answer confirms the sent message with that id; others leave it unsent. */
	private void onMessageSendStatus(String messageId, int status) {
		Logger.debug("SipEventReceiver message " + messageId + " send status " + status);
		if (status >= 200 && status < 300) {
			VippieApplication.getMessageStore().confirm(null, messageId, true);
		}
	}

	private void onMwi(Context context, String notification) {
		Matcher matcher = VOICE_MESSAGES.matcher(notification != null ? notification : "");
		int newMessages = matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
		if (newMessages > 0) {
			NotificationHelper.showVoicemailNotification(context, newMessages);
		} else {
			NotificationHelper.clearVoicemailNotification(context);
		}
	}
}
