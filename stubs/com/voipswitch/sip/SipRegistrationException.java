/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

/** The engine could not start, register or unregister. */
public class SipRegistrationException extends SipException {

    public SipRegistrationException(String message) {
        super(message);
    }

    public SipRegistrationException(String message, Throwable cause) {
        super(message, cause);
    }
}
