/* Stand-in for the native SIP/media engine's callback interface (maker's SDK), written from the app's calls. */
package com.voipswitch.pjsipwrapper;

/**
 * Callbacks from the engine to the app. PJSIPWrapper calls them on its own event thread, never on
 * the thread that made the request.
 */
public interface PJSIPListener {

    void onRegistrationStateChanged(int accountId, int registrationState, String registrationStateInfo);

    void onIncomingCall(int callId, String callerInfo, boolean isVideo);

    void onCallStateChanged(int callId, int callState, int statusCode, String remoteContact);

    void onMessageReceived(String from, String mime, String body, String messageId);

    void onMessageSendStatus(String messageId, String statusText, int statusCode);

    void onMediaStateChanged(int callId, int audioMediaState);

    void onVideoModeChanged(int callId, int isVideoCallRequested);

    void onRemoteVideoOffer(int callId);

    void onMwi(int accountId, String notification);

    void onPresence(String uri, int status, String body);

    void onPresenceSubscriptionRequest(String uri);

    void onPresenceNotify(String body, String contentType);

    void onInfoMessage(String info);
}
