/*
 * Receives native SIP stack callbacks and turns each into an app-scoped broadcast through
 * SipEngine.broadcast, with one action string per event and the callback values as extras. Only
 * the registration callback also writes state back, storing the new state in
 * SipEngine.registrationState so getRegistrationState can report it. SipEngine installs an
 * instance in init and detaches it in release.
 */
package com.calrero.service.sip;

import android.content.Intent;

import com.voipswitch.pjsipwrapper.PJSIPListener;
import com.voipswitch.util.Logger;

final class SipListener implements PJSIPListener {

	@Override
	public void onRegistrationStateChanged(int accountId, int registrationState,
			String registrationStateInfo) {
		// The state is stored before the broadcast is sent, so a receiver that calls
		// getRegistrationState sees the new value.
		SipEngine.registrationState = registrationState;

		Intent intent = new Intent("com.calrero.REGSTATE_CHANGED");
		intent.putExtra("EXTRA_REGSTATE", registrationState);
		intent.putExtra("EXTRA_REGSTATE_INFO", registrationStateInfo);

		SipEngine.broadcast(intent);
	}

	@Override
	public void onIncomingCall(int callId, String callerInfo, boolean isVideo) {
		// callerInfo travels as EXTRA_URI, the same key onPresence uses, and the video flag is a
		// boolean here.
		Intent intent = new Intent("com.calrero.INCOMING_CALL");
		intent.putExtra("EXTRA_CALL_ID", callId);
		intent.putExtra("EXTRA_URI", callerInfo);
		intent.putExtra("EXTRA_IS_VIDEO_CALL_REQUESTED", isVideo);

		SipEngine.broadcast(intent);
	}

	@Override
	public void onCallStateChanged(int callId, int callState, int statusCode,
			String remoteContact) {
		// The status code and remote contact travel as EXTRA_STATUS and EXTRA_STATUS_INFO, keys
		// the presence event reuses.
		Intent intent = new Intent("com.calrero.CALLSTATE_CHANGED");
		intent.putExtra("EXTRA_CALL_ID", callId);
		intent.putExtra("EXTRA_CALLSTATE", callState);
		intent.putExtra("EXTRA_STATUS", statusCode);
		intent.putExtra("EXTRA_STATUS_INFO", remoteContact);

		SipEngine.broadcast(intent);
	}

	@Override
	public void onMessageReceived(String number, String mime, String body,
			String messageId) {
		// The sender, content type, body and id are forwarded unchanged; parsing is left to the
		// receiver.
		Intent intent = new Intent("com.calrero.MESSAGE_RECEIVED");
		intent.putExtra("EXTRA_MESSAGE_FROM", number);
		intent.putExtra("EXTRA_CONTENT_TYPE", mime);
		intent.putExtra("EXTRA_MESSAGE_BODY", body);
		intent.putExtra("EXTRA_MESSAGE_ID", messageId);

		SipEngine.broadcast(intent);
	}

	@Override
	public void onMessageSendStatus(String messageId, String statusText,
			int statusCode) {
		Intent intent = new Intent("com.calrero.MESSAGE_SEND_STATUS");
		intent.putExtra("EXTRA_MESSAGE_TO", messageId);
		intent.putExtra(
				"EXTRA_MESSAGE_CONFIRMATION_ID", statusText);
		intent.putExtra("EXTRA_STATUS", statusCode);

		SipEngine.broadcast(intent);
	}

	@Override
	public void onMediaStateChanged(int callId, int audioMediaState) {
		Intent intent = new Intent("com.calrero.MEDIASTATE_CHANGED");
		intent.putExtra("EXTRA_CALL_ID", callId);
		intent.putExtra(
				"EXTRA_AUDIO_MEDIA_STATE", audioMediaState);

		SipEngine.broadcast(intent);
	}

	@Override
	public void onVideoModeChanged(int callId, int isVideoCallRequested) {
		// The flag arrives as an int here, while onIncomingCall puts the same extra key as a
		// boolean, so receivers must read the type that matches the action.
		Intent intent = new Intent("com.calrero.VIDEOMODE_CHANGED");
		intent.putExtra("EXTRA_CALL_ID", callId);
		intent.putExtra(
				"EXTRA_IS_VIDEO_CALL_REQUESTED", isVideoCallRequested);

		SipEngine.broadcast(intent);
	}

	@Override
	public void onRemoteVideoOffer(int callId) {
		Intent intent = new Intent(
				"com.calrero.INTENT_REMOTE_VIDEO_OFFER");
		intent.putExtra("EXTRA_CALL_ID", callId);
		SipEngine.broadcast(intent);
	}

	@Override
	public void onMwi(int accountId, String notification) {
		// The account id is dropped; only the notification text is forwarded, under
		// EXTRA_MESSAGE_BODY.
		Intent intent = new Intent("com.calrero.MWI");
		intent.putExtra("EXTRA_MESSAGE_BODY",
				notification);

		SipEngine.broadcast(intent);
	}

	@Override
	public void onPresence(String uri, int status, String body) {
		Intent intent = new Intent("com.calrero.SIP_PRESENCE");
		intent.putExtra("EXTRA_URI", uri);
		intent.putExtra("EXTRA_STATUS", status);
		intent.putExtra("EXTRA_STATUS_INFO", body);

		SipEngine.broadcast(intent);
	}

	@Override
	public void onPresenceSubscriptionRequest(String uri) {
		Intent intent = new Intent(
				"com.calrero.SIP_PRESENCE_SUBSCRIPTION_REQUEST");
		intent.putExtra("EXTRA_URI", uri);

		SipEngine.broadcast(intent);
	}

	@Override
	public void onPresenceNotify(String body, String contentType) {
		Intent intent = new Intent(
				"com.calrero.SIP_PRESENCE_NOTIFY");
		intent.putExtra(
				"EXTRA_CONTENT_TYPE", body);
		intent.putExtra("EXTRA_CONTENT",
				contentType);

		SipEngine.broadcast(intent);
	}

	@Override
	public void onInfoMessage(String info) {
		// Only a marker line is logged; the info body itself goes out only in the broadcast.
		Logger.debug("PJSIPManager info body: hit!");

		Intent intent = new Intent(
				"com.calrero.SIP_INFO_MSG");
		intent.putExtra("EXTRA_SIP_INFO_BODY",
				info);

		SipEngine.broadcast(intent);
	}

}
