/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

/** Login (registration) results; implementers take the ones they need. */
public interface LoginProvider {

    default void onLoginFailed(SipUri uri, int code, String text) {
    }

    default void onLoggedIn(SipUri uri, String text) {
    }

    default void onLoggedOut() {
    }
}
