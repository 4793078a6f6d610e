/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

/** A SIP MESSAGE: content type, recipient, sender (null: this account) and body. */
public class SipMessage {

    private final String contentType;
    private final SipUri to;
    private final SipUri from;
    private final String body;

    public SipMessage(String contentType, SipUri to, SipUri from, String body) {
        this.contentType = contentType;
        this.to = to;
        this.from = from;
        this.body = body;
    }

    public String getContentType() {
        return contentType;
    }

    public SipUri getTo() {
        return to;
    }

    public SipUri getFrom() {
        return from;
    }

    public String getBody() {
        return body;
    }
}
