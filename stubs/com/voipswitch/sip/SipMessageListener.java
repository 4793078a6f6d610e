/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

/** SIP MESSAGE traffic: SipEngine.getMessageManager().addListener. */
public interface SipMessageListener {

    void onMessageReceived(SipMessage message);

    void onMessageStatusChanged(int messageId, int status);

    void onUpdate();
}
