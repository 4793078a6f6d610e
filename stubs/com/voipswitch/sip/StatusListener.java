/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

/** Status bar events: SipEngine.getStatusNotifier().addListener. */
public interface StatusListener {

    void onStatusChanged(int status, int previous);

    void onPresenceChanged(PresenceInfo info);

    void onRegistrationChanged();
}
