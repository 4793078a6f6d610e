/*
 * Handles actions on a one-to-one message push: open the conversation, reply over SIP, or start a
 * voice or video call. Opening and replying end through finishPushNotification(false), while calls
 * close only this activity. Unlike PushCallInfoListener, the calls here leave the push-started
 * flag as it is.
 */
package com.calrero.push;

import com.calrero.VippieApplication;
import com.calrero.messages.sender.MessageTransport;
import com.calrero.push.widget.MessageListener;
import com.voipswitch.sip.SipUri;

class PushMessageListener implements MessageListener {
		final PushNotificationActivity activity;
		PushMessageListener(PushNotificationActivity activity) {
			this.activity = activity;
		}
		
		public void onMessageOpened(int messageType, String uriString, String localLogin) {					
			// Arguments are reordered: the third parameter is the local login, and the second
			// becomes the remote address.
			activity.openConversationWithText(messageType, localLogin, uriString);
			activity.finishPushNotification(false);
		}

		public void onSendMessage(String remoteLogin, String localLogin, String message) {
			// The remote login fills the first URI slot and the local login the third.
			final SipUri sipUri = SipUri.create(remoteLogin, "", localLogin, "");
			// SIP_MESSAGE gives direction 0 in sendTextMessage.
			activity.sendTextMessage(sipUri, message, MessageTransport.SIP_MESSAGE);
			activity.finishPushNotification(false);
			activity.hideKeyboardSelf();
		}

		public void onCall(String remoteLogin, String localLogin) {
			SipUri sipUri = SipUri.create(remoteLogin, "", localLogin, "");
			VippieApplication.makeCallByMode(VippieApplication.getAppContext(), sipUri, 1);
			sipUri.release();
			// A plain finish skips finishPushNotification's service handling; onDestroy still
			// clears the SIP listeners.
			activity.finish();
		}

		public void onVideoCall(String remoteLogin, String localLogin) {
			SipUri sipUri = SipUri.create(remoteLogin, "", localLogin, "");
			VippieApplication.makeCallByMode(VippieApplication.getAppContext(), sipUri, 2);
			sipUri.release();
			activity.finish();
		}
		
		public void onBodyClicked() {
			// Removes every pending auto-close message so the screen stays open while the user
			// interacts.
			activity.cancelFinishTimer();
		}

	}
