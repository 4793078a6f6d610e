/*
 * Message entry subtype whose factories build entries not yet stored, marked by row id -1, of
 * either the SIP kind (0) or the web kind (1).
 */
package com.calrero.messages;

import com.voipswitch.messages.MessageEntry;

import java.util.Date;

public class TextMessageEntry extends MessageEntry {

    protected TextMessageEntry(long rowId, int cat, String disp, String cont,
                               String login, Date dat, int type, String confId, int status, String text) {
        super(rowId, cat, disp, cont, login, dat, type, status, text);
    }

    /**
     * Builds a SIP-kind entry with the caller's category and an empty text; the status is passed
     * through unchanged.
     */
    public static MessageEntry createWithKind(int category, String display,
                                              String conatct, String login, Date date, int status) {
        return new TextMessageEntry(-1, category, display, conatct, login, date,
                TextMessageEntry.getSipKind(), null, status, "");
    }

    /**
     * Builds a web-kind entry with category 0 and the caller's text, so callers choose only the
     * display data, contact, login, date and status.
     */
    public static MessageEntry createDefault(String display,
                                             String conatct, String login, Date date, int status, String text) {
        return new TextMessageEntry(-1, 0, display, conatct, login, date,
                TextMessageEntry.getWepKind(), null, status, text);
    }

    public static int getSipKind() {
        return 0;
    }

    public static int getWepKind() {
        return 1;
    }
}
