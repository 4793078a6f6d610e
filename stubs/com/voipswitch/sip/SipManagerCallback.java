/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

/** Engine life cycle: SipEngine.addListener(SipManagerCallback). */
public interface SipManagerCallback {

    void onOpen(SipEngine engine);

    void onReady(SipEngine engine);

    void onClose(SipEngine engine);

    void onRegistrationStarted(SipEngine engine);

    /** status: the new registration status (200 registered, 0 unregistered); current: the one before. */
    void onRegistrationStatus(SipEngine engine, int status, int current, String message);
}
