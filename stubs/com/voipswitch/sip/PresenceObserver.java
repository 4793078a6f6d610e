/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

/** Presence of other users; a login listener (SipEngine.getSettings) that is one also hears presence. */
public interface PresenceObserver extends LoginProvider {

    void onPresenceChanged(SipUri uri, int status, String text);

    void onPresenceCleared();

    void onPresenceHasAlc(SipUri uri, String alc);
}
