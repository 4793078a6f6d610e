/*
 * Shows an incoming push as a dialog that holds one content view per notification type. onCreate
 * binds each view to its listener and passes the launch intent to onNewIntent. onNewIntent picks
 * the view from the "push_notification_type" extra, sets the header text, and may start a
 * 10-second auto-close through PushTimeoutHandler and a wake lock. Listeners call back into
 * finishPushNotification, which closes the screen and, for an app started from push, either exits
 * it or restarts its services. The timer, wake lock and SIP event listeners are released in
 * onDestroy.
 */
package com.calrero.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrero.BasePlainActivity;
import com.calrero.R;
import com.calrero.ReceiverRegistrar;
import com.calrero.VippieApplication;
import com.calrero.features.recharge.AccountFragmentActivity;
import com.calrero.features.voicemail.MainVoicemailActivity;
import com.calrero.messages.MessageDispatcher;
import com.calrero.messages.MessagesFragment;
import com.calrero.messages.MessagesFragmentActivity;
import com.calrero.messages.groupchat.ChatManager;
import com.calrero.messages.groupchat.GroupChat;
import com.calrero.messages.sender.MessageTransport;
import com.calrero.messages.model.Message2;
import com.calrero.messages.model.MessageType;
import com.calrero.push.widget.PushCallInfoContent;
import com.calrero.push.widget.PushFeedbackContent;
import com.calrero.push.widget.PushGroupChatInviteContent;
import com.calrero.push.widget.PushGrupChatMessageContent;
import com.calrero.push.widget.PushMessageContent;
import com.calrero.push.widget.PushPaymentRequiredContent;
import com.calrero.push.widget.PushSocialContent;
import com.calrero.push.widget.PushVoiceMailContent;
import com.calrero.util.LockScreenHelper;
import com.calrero.util.NotificationHelper;
import com.calrero.util.StringUtils;
import com.voipswitch.account.AccountInfo;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

public class PushNotificationActivity extends BasePlainActivity {
	
	
	private PushMessageContent messageContent;
	private PushGrupChatMessageContent groupChatMessageContent;
	private PushGroupChatInviteContent groupChatInviteContent;
	private PushCallInfoContent callInfoContent;
	private PushVoiceMailContent voiceMailContent;
	private PushSocialContent socialContent;
	private PushPaymentRequiredContent paymentContent;
	private PushFeedbackContent feedbackContent;
	private RelativeLayout container;
	private TextView statusText;
	
	/**
	 * Package-visible so the feedback listeners can rebind its click handler.
	 */
	ImageView closeButton;
	/**
	 * Set from the intent action in onNewIntent; CloseButtonListener passes it on as closeService.
	 */
	boolean fromPushIntent;
	/**
	 * Set to this in onCreate; used for string lookups and explicit intents.
	 */
	Context context;
	
	/**
	 * Non-null from acquireWakeLock until releaseWakeLock; null means none is held.
	 */
	private PowerManager.WakeLock wakeLock;
	
	private final MessageDispatcher messageSender = new MessageDispatcher(); 

	/**
	 * Receives the what 1 auto-close message; cancelFinishTimer removes it.
	 */
	private Handler handler = new PushTimeoutHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		
		if ( isWebPushMode() ){
			// Lock-screen setup runs before setContentView and only in web push mode.
			LockScreenHelper.setup( this );
		} 
		
		setContentView(R.layout.push_notification_dialog);			
		context = this;
		container = (RelativeLayout)findViewById(R.id.push_notification_dialog_container);
		closeButton = (ImageView) findViewById(R.id.message_notification_close_btn);
		// Default close behaviour; a feedback or store choice later replaces this listener.
		closeButton.setOnClickListener(new CloseButtonListener(this));
		
		
		
		messageContent = (PushMessageContent)findViewById(R.id.push_message_content);
		
		messageContent.setListener(new PushMessageListener(this));
		
		groupChatMessageContent = (PushGrupChatMessageContent)findViewById(R.id.push_group_chat_message_content);
		groupChatMessageContent.setListener(new PushGroupChatMessageListener(this));
		
		groupChatInviteContent = (PushGroupChatInviteContent)findViewById(R.id.push_group_chat_invite_content);
		groupChatInviteContent.setListener(new PushGroupChatInviteListener(this));
		
		callInfoContent = (PushCallInfoContent)findViewById(R.id.push_call_info_content);
		callInfoContent.setListener(new PushCallInfoListener(this));
		
		voiceMailContent = (PushVoiceMailContent)findViewById(R.id.push_voicemail_content);
		voiceMailContent.setListener(new PushVoiceMailListener(this));
		
		socialContent = (PushSocialContent)findViewById(R.id.push_social_content);
		// Social content shares the call-info listener, since both views offer call and message
		// actions.
		socialContent.setListener(new PushCallInfoListener(this));
		
		paymentContent = (PushPaymentRequiredContent)findViewById(R.id.push_payment_content);
		paymentContent.setListener(new PushPaymentListener(this));
		
		feedbackContent = (PushFeedbackContent)findViewById(R.id.push_feedback_content);
		feedbackContent.setListener(new PushFeedbackListener(this));
		
		statusText = (TextView)findViewById(R.id.call_status);
		
		Intent intent = getIntent();
		// onSaveInstanceState always writes false, so a recreated activity sets play_notification
		// to false; a first launch keeps the extra as sent.
		if(savedInstanceState != null)
			intent.putExtra("play_notification", savedInstanceState.getBoolean("first_shown", true));
		// The launch intent goes through the same path as later intents, so first and repeated
		// pushes are set up the same way.
		onNewIntent(intent);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("first_shown", false);
	}
	
	protected void cancelFinishTimer() {
		// Removes every pending what 1 message, since each scheduleFinish call queues its own.
		handler.removeMessages(1);
	}

	protected void scheduleFinish() {
		// After 10000 ms PushTimeoutHandler closes the screen with closeService true, unless it is
		// already finishing.
		Message msg = handler.obtainMessage(1);
		handler.sendMessageDelayed(msg, 10000);
	}
	
	protected void wakeUp() {
		acquireWakeLock();
	}
	
	protected void releaseWakeUp(){
		releaseWakeLock();
	}

	protected void finishPushNotification( boolean closeService ) {
		
		Logger.debug("PushNotificationActivity " +
				"finishPushNotificationActivity " +
				"closeService: "+closeService+
				" enable keyguard after finish if was one before");
		// The SIP message listener is detached before finishing, so message events stop reaching
		// this screen.
		VippieApplication.getSipManager().getEventNotifier().setMessageListener(null);
		
		finish();

		boolean isAppRunning = VippieApplication.isAppRunning();
		boolean startedFromPush = VippieApplication.getSipManager().isStartedFromPush();
		Logger.debug(String.format("PushNotificationActivity " +
						"finishPushNotificationActivity " +
						"isAppRunning:%b startedFromPush:%b",
				isAppRunning,startedFromPush));
		// Only a push-started app is touched: with closeService true and the app not running it
		// exits; in every other case its services restart. Otherwise only finish() runs.
		if ( startedFromPush ){
			if ( closeService && !isAppRunning ){
				VippieApplication.exit( true );
			} else {
				VippieApplication.restartServices();
			}
		}
	}
	
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// By default the container shows only in web push mode; some types override this below.
		setContainerVisible(isWebPushMode());
		
		// A missing type defaults to 1, the text-message view.
		int notificationType = intent.getIntExtra("push_notification_type", 1);

		// feedback, voicemail and payment notifications always keep the container visible
		if(notificationType != 5 && notificationType != 2 && notificationType != 4) {
			// These types wake the screen only in web push mode, and always get the 10-second
			// auto-close.
			if( isWebPushMode() )
				wakeUp();
			scheduleFinish();
		}else{
			setContainerVisible(true);
			// Type 5 gets no auto-close and waits for the user; types 2 and 4 still close after 10
			// seconds.
			if ( notificationType != 5 ){
				scheduleFinish();
			}
		}
		
		// A null action sets false. An action other than the push one leaves the previous value in
		// place.
		if(intent.getAction() == null) {
			fromPushIntent = false;
		} else if(intent.getAction().equals("ACTION_PUSH_NOTIFICATION_INTENT")) {
			fromPushIntent = true;
		}
		
		// Every view is hidden first so only the chosen one shows; an unknown type leaves all of
		// them hidden.
		hideAllContent();
		switch(notificationType) {
		case 0:
			callInfoContent.setNotificationContentFromIntent(intent);
			callInfoContent.setVisibility(View.VISIBLE);
			setCallStatus(intent);
			break;
		case 1:
			messageContent.setNotificationContentFromIntent(intent);
			messageContent.setVisibility(View.VISIBLE);
			statusText.setText(context.getString(R.string.push_notyfication_sms));
			break;
		case 6:
			// For type 6 the "key" extra decides between the invite view and the message view.
			if(GroupChatPushKeys.isInvite(intent.getStringExtra("key"))) {
				// The invite hides the container; the invite listener's setBusy can show it again.
				setContainerVisible(false);
				
				groupChatInviteContent.setNotificationContentFromIntent(intent);
				groupChatInviteContent.setVisibility(View.VISIBLE);
				statusText.setText(context.getString(R.string.gc_invitation_header));	
			} else {
				groupChatMessageContent.setNotificationContentFromIntent(intent);
				groupChatMessageContent.setVisibility(View.VISIBLE);
				// The gid extra must be a decimal number; Long.parseLong throws
				// NumberFormatException otherwise, including when it is null.
				setGroupChatStatus(Long.parseLong((intent.getStringExtra("gid"))));
			}	
			break;
		case 3:
			socialContent.setNotificationContentFromIntent(intent);
			socialContent.setVisibility(View.VISIBLE);
			statusText.setText(context.getString(R.string.push_notyfication_social));
			break;
		case 4:
			paymentContent.setNotificationContentFromIntent(intent);
			paymentContent.setVisibility(View.VISIBLE);
			statusText.setText(context.getString(R.string.push_notyfication_payment));
			break;
		case 5:
			feedbackContent.setNotificationContentFromIntent(intent);
			feedbackContent.setVisibility(View.VISIBLE);
			// The feedback header is a format string filled with the app name.
			String feedbackStatus = String.format(context.getString(R.string.push_notyfication_feedback),context.getString(R.string.app_name));
			statusText.setText(feedbackStatus);
			break;
		case 2:
			voiceMailContent.setNotificationContentFromIntent(intent);
			voiceMailContent.setVisibility(View.VISIBLE);
			statusText.setText(context.getString(R.string.push_notyfication_voicemail));
			break;
		default:
			break;
		}
	}
	
	final boolean isWebPushMode(){
		// Read from settings on each call, so a change of mode applies at the next check.
		final AccountInfo accountInfo = VippieApplication.getSettings();
		return accountInfo.isWebPushNotificationMode();
	}

	private void setGroupChatStatus(long gid) {
		GroupChat chat = ChatManager.getInstance().getGroupChat(gid);
		// Uses the chat's name when the chat is known and named, else a generic group-chat header.
		if(chat != null && !StringUtils.isEmpty(chat.getName()))
			statusText.setText(chat.getName());
		else
			statusText.setText(context.getString(R.string.push_notyfication_gc_sms));
	}
	
	private void setCallStatus(Intent intent) {
		// The "key" extra chooses between the incoming and the missed header.
		if(CallPushKeys.isIncoming(intent.getStringExtra("key")))
			statusText.setText(context.getString(R.string.push_notyfication_incoming));
		else 
			statusText.setText(context.getString(R.string.push_notyfication_missed));
	}
	
	private void hideAllContent() {
		messageContent.setVisibility(View.GONE);
		groupChatMessageContent.setVisibility(View.GONE);
		groupChatInviteContent.setVisibility(View.GONE);
		feedbackContent.setVisibility(View.GONE);
		callInfoContent.setVisibility(View.GONE);
		voiceMailContent.setVisibility(View.GONE);
		socialContent.setVisibility(View.GONE);
		paymentContent.setVisibility(View.GONE);
		// Also detaches the SIP message and call listeners, so a view shown earlier stops getting
		// events.
		VippieApplication.getSipManager().getEventNotifier().setMessageListener(null);
		VippieApplication.getSipManager().getEventNotifier().setCallListener(null);
	}
	
	final void setContainerVisible(boolean visible){
		container.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
		
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {	
		// The wake lock and the timer are released first, so no timeout is left to run against the
		// destroyed activity.
		releaseWakeLock();
		cancelFinishTimer();
		super.onDestroy();
		VippieApplication.getSipManager().getEventNotifier().setMessageListener(null);
		VippieApplication.getSipManager().getEventNotifier().setCallListener(null);
	}
	
	/**
	 * The lock is acquired with no timeout and holds until releaseWakeLock; a call while one
	 * exists does nothing.
	 */
	protected void acquireWakeLock() {
		if (wakeLock == null) { // lazy loading: first call, create wakeLock via PowerManager.
			Logger.debug("Calling: acquiring WakeLock");
			try	{
				PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
				wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Vippie");
				wakeLock.acquire();
				Logger.info("Calling: acquired WakeLock");
			} catch (Exception e) {
				// If acquire throws after creation, wakeLock stays set; releaseWakeLock then logs
				// its release error and clears it.
				Logger.error("Calling: error acquiring WakeLock: " + e);
			}
		}
	}

	protected void releaseWakeLock() {
		
		if (wakeLock != null) {
			Logger.debug("Calling: Releasing WakeLock");
			try {
				wakeLock.release();
				Logger.info("Calling: Released WakeLock");
			} catch (Exception e) {
				Logger.error("Calling: error releasing WakeLock: " + e);
			}
			// Cleared even when release fails, so the next acquire creates a fresh lock.
			wakeLock = null;
		}
	}
	
	public void openVoicemail() {
		Intent intent = new Intent(VippieApplication.getAppContext(), MainVoicemailActivity.class);
		intent.putExtra("type", 0);
		startActivity(intent);
	}
	
	public void openAccount() {
		Intent intent  = new Intent(getApplicationContext(), AccountFragmentActivity.class);
		startActivity(intent);
	}
	
	public void openConversation(int messageType, String gid) {
		// The message notification is cleared before the conversation opens.
		NotificationHelper.clearMessageNotification(VippieApplication.getAppContext());
		
		Context context = VippieApplication.getAppContext();
		Intent intent = new Intent(context, MessagesFragmentActivity.class);
		// CLEAR_TOP reuses an existing MessagesFragmentActivity and drops the activities above it
		// instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		MessagesFragment.putType(intent, messageType);
		MessagesFragment.putAddress(intent, gid);
		
		startActivity(intent);
	}
	
	public void openConversationWithText(int messageType, String localLogin, String remoteLogin) {
		
		NotificationHelper.clearMessageNotification(VippieApplication.getAppContext());
		
		Context context = VippieApplication.getAppContext();
		Intent intent = new Intent(context, MessagesFragmentActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	
		MessagesFragment.putAddress(intent, remoteLogin);
		MessagesFragment.putType(intent, messageType);
		MessagesFragment.putLogin(intent, localLogin);
		
		startActivity(intent);
	}

	void sendTextMessage(SipUri destination, String message, MessageTransport transport) {
		// SIP_MESSAGE maps to direction 0 and every other transport to 2.
		int messageDirection = transport == MessageTransport.SIP_MESSAGE ? 0 : 2;
		messageSender.send(new Message2(message, destination, MessageType.ON_NET_TEXT_MESSAGE, messageDirection), transport);
	}
	
	@Override
	protected boolean allowBack(ReceiverRegistrar registrar2) {
		// Returns false for every registrar passed in.
		return false;
	}	

	@Override
	public void finish() {
		super.finish();
		// Each finish, including the listeners' plain finish calls, fades the dialog out.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

}
