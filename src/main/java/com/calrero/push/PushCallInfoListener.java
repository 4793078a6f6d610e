/*
 * Handles the actions of both the call-info and the social views: voice call, video call, text
 * conversation, accept, reject and block. The call paths clear the push-started flag and close
 * only this activity, so finishPushNotification's exit-or-restart step is skipped for them. Every
 * other action goes through finishPushNotification.
 */
package com.calrero.push;

import com.calrero.VippieApplication;
import com.calrero.push.widget.CallInfoListener;
import com.calrero.push.widget.SocialListener;
import com.voipswitch.sip.SipUri;

class PushCallInfoListener implements SocialListener, CallInfoListener {
		final PushNotificationActivity activity;
		PushCallInfoListener(PushNotificationActivity activity) {
			this.activity = activity;
		}
		
		public void call(String login, String displayName) {
			// Cleared before dialing so the SIP manager no longer treats the app as started from
			// push.
			VippieApplication.getSipManager().setStartedFromPush(false);
			final SipUri sipUri = SipUri.create(login,"", displayName,"");
			VippieApplication.makeCallByMode(VippieApplication.getAppContext(), sipUri, 1);
			// The URI is released once makeCallByMode has used it.
			sipUri.release();
			activity.finish();
		}

		public void videoCall(String login, String displayName) {
			VippieApplication.getSipManager().setStartedFromPush(false);
			final SipUri sipUri = SipUri.create(login, "", displayName, "");
			// Mode 2 instead of mode 1 is the only difference from call.
			VippieApplication.makeCallByMode(VippieApplication.getAppContext(), sipUri, 2);
			sipUri.release();
			activity.finish();
		}
		
		public void sendSms(String login, String displayName) {
			// Type 0, with login passed as the local login and displayName as the remote address.
			activity.openConversationWithText(0, login, displayName);
			boolean closeService = false;
			// With false, a push-started app has its services restarted instead of exiting.
			activity.finishPushNotification( closeService );
		}

		public void onAccept(String address, String displayName) {
			// Accepting is handled as a voice call to the given address.
			call(address, displayName);
		}

		public void onReject(String address, String displayName) {
			activity.finishPushNotification(true);
		}

		/**
		 * The app keeps no list of blocked callers, so blocking only dismisses the call info.
		 */
		public void onBlock(String address, String displayName) {
			onReject(address, displayName);
		}
}
