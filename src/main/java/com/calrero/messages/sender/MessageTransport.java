/*
 * Two transport choices, one constant for SIP messages and one for web API messages.
 */
package com.calrero.messages.sender;

public enum MessageTransport {
    SIP_MESSAGE, WEP_API_MESSAGE
}
