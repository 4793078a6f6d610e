/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.calls;

import com.voipswitch.util.Uri;

/**
 * A call as remembered after it happened: who was on the other side.
 */
public class CallRecord {

    /** The other side of a call: its address. */
    public static class Party {

        private final Uri address;

        public Party(Uri address) {
            this.address = address;
        }

        public Uri getAddress() {
            return address;
        }
    }

    private final Party remoteParty;

    public CallRecord(Party remoteParty) {
        this.remoteParty = remoteParty;
    }

    public Party getRemoteParty() {
        return remoteParty;
    }
}
