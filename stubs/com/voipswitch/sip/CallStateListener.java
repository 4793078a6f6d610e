/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

/**
 * Hears every change of the engine's call list: the calls and the active one. Register with
 * SipEngine.getCallsManager().addListener, or schedule with
 * getCallController().scheduleCall, which keeps it until the calls it waits for have ended.
 */
public abstract class CallStateListener extends SipCall {

    public abstract void onCallsChanged(Call[] calls, Call activeCall);
}
