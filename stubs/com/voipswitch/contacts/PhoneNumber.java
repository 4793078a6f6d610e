/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.contacts;

import com.voipswitch.sip.SipUri;

/**
 * A phone number as stored in the address book; getSipUri() is the same number as a SIP address
 * (user part only).
 */
public class PhoneNumber {

    private final String number;

    public PhoneNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public SipUri getSipUri() {
        return SipUri.parse(number);
    }

    @Override
    public String toString() {
        return number;
    }
}
