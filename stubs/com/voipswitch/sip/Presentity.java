/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

/** One watched address: refresh() subscribes to it again, getStatus() is what is known now. */
public class Presentity {

    private final PresenceManager manager;
    private final SipUri uri;

    Presentity(PresenceManager manager, SipUri uri) {
        this.manager = manager;
        this.uri = uri;
    }

    public void refresh() {
        manager.subscribe(uri);
    }

    public PresenceStatus getStatus() {
        return manager.getStatus(uri);
    }
}
