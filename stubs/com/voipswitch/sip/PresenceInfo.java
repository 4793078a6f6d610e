/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

import com.calrero.R;

/** The presence of one address: status (0 offline, 1 online, 2 away, 3 busy) and icon. */
public class PresenceInfo {

    public static final int OFFLINE = 0;
    public static final int ONLINE = 1;

    private final SipUri uri;
    private final int status;

    public PresenceInfo(SipUri uri, int status) {
        this.uri = uri;
        this.status = status;
    }

    public SipUri getUri() {
        return uri;
    }

    public int getStatus() {
        return status;
    }

    /** Green for online, grey otherwise. */
    public int getIconResource() {
        return status == ONLINE ? R.drawable.ic_status_green : R.drawable.ic_status_gray;
    }
}
