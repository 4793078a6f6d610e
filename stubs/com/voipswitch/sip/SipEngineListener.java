/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

/** Registration events of SipEngine. */
public interface SipEngineListener extends EventListener {

    void onReady(SipEngine engine);

    void onRegistering(SipEngine engine);

    void onRegistered(SipEngine engine);

    void onUnregistered(SipEngine engine);

    void onRegistrationFailed(SipEngine engine, int status, int error, String message);
}
