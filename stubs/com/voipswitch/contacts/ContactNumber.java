/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.contacts;

import com.voipswitch.sip.SipUri;

/**
 * One number of a contact with its type: 1 SIP address, 2 home, 3 mobile, 4 work, 6 the app's
 * own login (IM handle), -1 any other.
 */
public class ContactNumber {

    private final String fullNumber;
    private final int type;
    private SipUri uri;

    public ContactNumber(String fullNumber, int type) {
        this.fullNumber = fullNumber;
        this.type = type;
    }

    /** The number as it was stored. */
    public String getFullNumber() {
        return fullNumber;
    }

    public int getType() {
        return type;
    }

    public SipUri getUri() {
        if (uri == null) {
            uri = SipUri.parse(fullNumber);
        }
        return uri;
    }

    @Override
    public String toString() {
        return fullNumber + " (" + type + ")";
    }
}
