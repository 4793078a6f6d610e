/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

import com.voipswitch.contacts.ContactEntry;
import com.voipswitch.util.Uri;

/** Something to call or message: an address and its kind (3 = a number found by lookup). */
public class SipTarget implements ContactEntry {

    private final Uri uri;
    private final int type;

    public SipTarget(Uri uri, int type) {
        this.uri = uri;
        this.type = type;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    public int getType() {
        return type;
    }
}
