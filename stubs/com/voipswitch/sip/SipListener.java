/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

/** Listener of a SipClient / the call manager. */
public interface SipListener {

    default void onAccountInfo(SipClient sender, String accountInfo) {
    }

    default void onStatus(SipClient sender, SipStatus status) {
    }

    default void onError(SipClient sender, String error) {
    }

    default void onCallStatus(SipUri uri, int status, String text) {
    }

    default void onConnectionChanged() {
    }

    default void onMessageReceived(SipUri from, String text) {
    }
}
