/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

/** A presence as the engine received it (see PresenceManager). */
public class Presence extends PresenceStatus {

    public Presence(SipUri uri, int status, String note, String alc) {
        super(uri, status, note, alc);
    }
}
