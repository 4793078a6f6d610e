/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.d;

import java.util.Date;
import java.util.UUID;

/**
 * A stored chat message, with the helpers for the header that goes in front of a sent text.
 * The header carries the delivery id as "~[ID:<id>]"; a body's own tildes are doubled, so a body
 * never starts with it. messages.MessageEntry implements this type.
 */
public interface ChatMessage {

    String HEADER_START = "~[ID:";
    String HEADER_END = "]";

    String getAddress();

    String getLogin();

    String getBody();

    String getText();

    int getStatus();

    Date getDate();

    int getAttType();

    String getDeliveryConfId();

    String getMessageId();

    void setId(long id);

    void setRead(boolean read);

    /** The delivery id in the header at the start of text, or "" when there is none. */
    static String extractHeader(String text) {
        int end = headerEnd(text);
        return end < 0 ? "" : text.substring(HEADER_START.length(), end);
    }

    /** The text after the header, or the whole text when there is none. */
    static String extractBody(String text) {
        int end = headerEnd(text);
        return end < 0 ? text : text.substring(end + HEADER_END.length());
    }

    /** The header for a delivery id, ready to go in front of a body; "" for no id. */
    static String buildHeaderPrefix(String header) {
        return header == null || header.length() == 0 ? "" : HEADER_START + header + HEADER_END;
    }

    /** A new id, unique for each message sent. */
    static String generateDeliveryId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Index of the header's closing bracket, or -1 when text does not start with a header. */
    static int headerEnd(String text) {
        if (text == null || !text.startsWith(HEADER_START)) {
            return -1;
        }
        return text.indexOf(HEADER_END, HEADER_START.length());
    }
}
