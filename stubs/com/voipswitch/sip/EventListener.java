/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

/** Any listener of SipEngine events (SipEngine.addEventListener). */
public interface EventListener {
}
