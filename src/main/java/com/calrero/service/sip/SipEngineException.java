/*
 * Checked exception that SipEngine throws when a native wrapper call reports failure.
 */
package com.calrero.service.sip;

public class SipEngineException extends Exception {
    public SipEngineException() {
    }

    public SipEngineException(String detailMessage) {
        super(detailMessage);
    }
}
