/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

import java.util.concurrent.CopyOnWriteArrayList;

/** The account as a client of the server: listeners of its state and account info. */
public abstract class SipClient {

    final CopyOnWriteArrayList<SipListener> listeners = new CopyOnWriteArrayList<SipListener>();

    public void addListener(SipListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(SipListener listener) {
        listeners.remove(listener);
    }

    /** Asks for the account state; it arrives in SipListener.onAccountInfo. */
    public abstract void requestAccountState() throws SipException;
}
