/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

/** An event of a call (state change, status code) as SipEngine reports it. */
public class SipEvent {
    private final Call call;
    private final int code;
    private final String text;

    public SipEvent(Call call, int code, String text) {
        this.call = call;
        this.code = code;
        this.text = text;
    }

    public Call getCall() {
        return call;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
