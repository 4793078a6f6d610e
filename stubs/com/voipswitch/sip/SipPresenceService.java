/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

/** PresenceService over SIP SUBSCRIBE/NOTIFY. */
public interface SipPresenceService extends PresenceService {

    PresenceStatus getPresence(SipUri uri);
}
