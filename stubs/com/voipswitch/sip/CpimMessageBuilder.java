/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.sip;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Wraps a text in a Message/CPIM body (RFC 3862): the message headers From, To and DateTime, a
 * blank line, the content headers of the text, a blank line, then the text.
 */
public class CpimMessageBuilder {

    static final String CONTENT_TYPE = "message/cpim";
    private static final String CRLF = "\r\n";
    /** RFC 3862 names an unknown sender this way. */
    private static final String ANONYMOUS = "im:anonymous@anonymous.invalid";

    /**
     * The SIP message to send to "to": a CPIM body from "from" (null for an unknown sender),
     * stamped with date.
     */
    public SipMessage build(SipUri to, SipUri from, Date date, String text) {
        return new SipMessage(CONTENT_TYPE, to, from, buildBody(to, from, date, text));
    }

    String buildBody(SipUri to, SipUri from, Date date, String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder b = new StringBuilder();
        String sender = from != null ? toAddress(from) : ANONYMOUS;
        b.append("From: <").append(sender).append('>').append(CRLF);
        b.append("To: <").append(toAddress(to)).append('>').append(CRLF);
        b.append("DateTime: ").append(format.format(date)).append(CRLF);
        b.append(CRLF);
        b.append("Content-Type: text/plain;charset=UTF-8").append(CRLF);
        b.append(CRLF);
        b.append(text != null ? text : "");
        return b.toString();
    }

    /** The URI with a scheme: a bare user@host gets "sip:". */
    private static String toAddress(SipUri uri) {
        String address = uri.toString();
        boolean hasScheme = address.startsWith("sip:") || address.startsWith("sips:")
                || address.startsWith("im:");
        return hasScheme ? address : "sip:" + address;
    }
}
