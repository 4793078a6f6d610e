/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

/** SIP events for screens: call events, status texts, errors (SipEngine.getSettings().addListener). */
public interface SipEventListener {

    default void onCallEvent(SipUri uri, int state, String text) {
    }

    default void onUriEvent(SipUri uri, String text) {
    }

    default void onRefresh() {
    }

    default void onError(SipUri uri, int code, String text) {
    }

    default void onStatus(SipUri uri, String text) {
    }

    default void onConnected() {
    }

    default void onTypingNotification(SipUri uri, String body) {
    }

    default void onSipMessage(SipUri uri, String messageId) {
    }

    default void onSipUriChanged(SipUri uri, String text) {
    }
}
