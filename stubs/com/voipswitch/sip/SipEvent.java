/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

/** An event of a call as SipEngine reports it; the app only names the type. */
public class SipEvent {
}
