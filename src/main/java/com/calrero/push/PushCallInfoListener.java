package com.calrero.push;

import com.calrero.VippieApplication;
import com.calrero.push.widget.CallInfoListener;
import com.calrero.push.widget.SocialListener;
import com.voipswitch.sip.SipUri;

/**
 * Also used for the social panel. Calls clear the started-from-push flag so the ongoing call does
 * not trigger app teardown.
 */
class PushCallInfoListener implements SocialListener, CallInfoListener {
		final PushNotificationActivity activity;
		PushCallInfoListener(PushNotificationActivity activity) {
			this.activity = activity;
		}
		
		public void call(String l, String r) {
			VippieApplication.getSipManager().setStartedFromPush(false);
			final SipUri sipUri = SipUri.create(l,"", r,"");
			// Mode 1 is a voice call and mode 2 is video, matching videoCall below.
			VippieApplication.makeCallByMode(VippieApplication.getAppContext(), sipUri, 1);
			sipUri.release();
			// Plain finish skips finishPushNotification, so push-started services keep running for
			// the call.
			activity.finish();
		}

		public void videoCall(String l, String r) {
			VippieApplication.getSipManager().setStartedFromPush(false);
			final SipUri sipUri = SipUri.create(l, "", r, "");
			VippieApplication.makeCallByMode(VippieApplication.getAppContext(), sipUri, 2);
			sipUri.release();
			activity.finish();
		}
		
		public void sendSms(String l, String r) {
			activity.openConversationWithText(0, l, r);
			boolean closeService = false;
			activity.finishPushNotification( closeService );
		}

		public void onAccept(String address, String displayName) {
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
