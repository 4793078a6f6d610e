/*
 * Handles actions on a group-chat message push: open the conversation, reply, or start a voice or
 * video call. Opening and replying end through finishPushNotification(false), so a push-started
 * app restarts its services rather than exiting. Calls close only this activity.
 */
package com.calrero.push;

import com.calrero.VippieApplication;
import com.calrero.messages.sender.MessageTransport;
import com.calrero.push.widget.MessageListener;
import com.voipswitch.sip.SipUri;

class PushGroupChatMessageListener implements MessageListener {
		final PushNotificationActivity activity;
		PushGroupChatMessageListener(PushNotificationActivity activity) {
			this.activity = activity;
		}
				
		public void onMessageOpened(int messageType, String localLogin, String gid) {
			activity.openConversation(messageType, gid);
			activity.finishPushNotification(false);
		}

		public void onSendMessage(String gid, String localLogin, String message) {
			// The group id fills the third URI slot and the login is left empty.
			final SipUri sipUri = SipUri.create("", "", gid, "");
			// WEP_API_MESSAGE makes sendTextMessage use direction 2 rather than 0.
			activity.sendTextMessage(sipUri, message, MessageTransport.WEP_API_MESSAGE);
			activity.finishPushNotification(false);
			// The keyboard is hidden after the finish call.
			activity.hideKeyboardSelf();
		}

		public void onCall(String login, String displayName) {
			SipUri sipUri = SipUri.create(login, "", displayName, "");
			// Mode 1 here and mode 2 in onVideoCall; the URI is released once the call has been
			// started.
			VippieApplication.makeCallByMode(VippieApplication.getAppContext(), sipUri, 1);
			sipUri.release();
			activity.finish();
		}

		public void onVideoCall(String login, String displayName) {
			SipUri sipUri = SipUri.create(login, "", displayName, "");
			VippieApplication.makeCallByMode(VippieApplication.getAppContext(), sipUri, 2);
			sipUri.release();
			activity.finish();
		}
		
		public void onBodyClicked() {
			// Touching the body stops the 10-second auto-close so the user can read or reply.
			activity.cancelFinishTimer();
		}

	}
