/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

/** A SIP MESSAGE: content type, recipient and body; the sender (null: this account) is not kept. */
public class SipMessage {

    private final String contentType;
    private final SipUri to;
    private final String body;

    public SipMessage(String contentType, SipUri to, SipUri from, String body) {
        this.contentType = contentType;
        this.to = to;
        this.body = body;
    }

    public String getContentType() {
        return contentType;
    }

    public SipUri getTo() {
        return to;
    }

    public String getBody() {
        return body;
    }
}
