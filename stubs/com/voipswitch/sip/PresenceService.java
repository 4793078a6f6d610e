/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

/** Presence of other users, and the login events of the account that subscribes to them. */
public interface PresenceService {

    PresenceStatus getStatus(SipUri uri);

    void addListener(LoginProvider listener);

    void removeListener(LoginProvider listener);
}
