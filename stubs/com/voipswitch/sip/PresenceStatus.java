/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

/** A presence with its status name, its note text and the avatar stamp (alc) it carried. */
public class PresenceStatus extends PresenceInfo {

    private static final String[] NAMES = { "offline", "online", "away", "busy" };

    private final String note;
    private final String alc;

    public PresenceStatus(SipUri uri, int status, String note, String alc) {
        super(uri, status);
        this.note = note;
        this.alc = alc;
    }

    public String getName() {
        int s = getStatus();
        return s >= 0 && s < NAMES.length ? NAMES[s] : "unknown";
    }

    public String getStatusName() {
        return getName();
    }

    public String getDescription() {
        String name = getName();
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /** The status text the user set; null when none. */
    public String getNote() {
        return note;
    }

    public String getText() {
        return note;
    }

    /** The avatar time stamp published with the presence, or null. */
    public String getAlc() {
        return alc;
    }
}
