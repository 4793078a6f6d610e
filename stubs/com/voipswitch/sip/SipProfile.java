/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

/** The account to register: SipEngine.register(SipProfile). */
public class SipProfile {
    public String userName;
    public String password;
    public String proxy;
    public int port;
    public String displayName;
    public String realm;
    public String transport;
    public boolean enabled;
}
