/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.calls;

import com.voipswitch.util.Uri;

/**
 * A call as remembered after it happened: who was on the other side.
 */
public class CallRecord {

    /** The other side of a call: its address and the name shown for it. */
    public static class Party {

        private final Uri address;
        private final String name;

        public Party(Uri address, String name) {
            this.address = address;
            this.name = name;
        }

        public Uri getAddress() {
            return address;
        }

        public String getName() {
            return name != null ? name : address != null ? address.getDisplayName() : null;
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
