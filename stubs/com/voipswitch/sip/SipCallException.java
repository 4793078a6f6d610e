/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

/** A call could not be placed, scheduled or ended. */
public class SipCallException extends SipException {

    public SipCallException(String message) {
        super(message);
    }

    public SipCallException(String message, Throwable cause) {
        super(message, cause);
    }
}
