/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

import android.widget.Toast;

import com.calrero.service.sip.SipEngineException;

/**
 * Places and ends calls through the app's engine wrapper (com.calrero.service.sip.SipEngine);
 * the calls' states then come back through the engine's call-state events.
 */
public class CallController {

    private final SipEngine engine;

    CallController(SipEngine engine) {
        this.engine = engine;
    }

    /** Places an audio or video call to uri. */
    public Call placeCall(SipUri uri, boolean video) throws SipCallException {
        if (uri == null || !uri.isValid()) {
            throw new SipCallException("No address to call");
        }
        if (!engine.isRegistered()) {
            throw new SipCallException("Account not registered");
        }
        try {
            int id = com.calrero.service.sip.SipEngine.makeCall(engine.toSipAddress(uri), video, false);
            if (id < 0) {
                throw new SipCallException("Engine not started");
            }
            return engine.getAccount().addCall(id, uri, video ? 2 : 1, true, Call.STATE_DIALING);
        } catch (SipEngineException e) {
            throw new SipCallException("Call to " + uri + " failed: " + e.getMessage(), e);
        }
    }

    public void startCall(SipUri uri, boolean video) throws SipException {
        placeCall(uri, video);
    }

    public void hangup(Call call) throws SipException {
        engine.getAccount().hangUp(call);
    }

    /** Keeps a call listener (e.g. one that ends a call pushed to this device) until its calls end. */
    public void scheduleCall(SipCall call) throws SipCallException {
        if (!(call instanceof CallStateListener)) {
            throw new SipCallException("Nothing to schedule: " + call);
        }
        engine.getAccount().addScheduled((CallStateListener) call);
    }

    /**
     * A call announced by a push; its INVITE comes from the SIP server once the account is
     * registered, which no server here sends: the stand-in only logs the announcement.
     */
    public void scheduleIncomingCall(com.calrero.sip.IncomingPushCall call) throws SipCallException {
        if (call == null || call.getUri() == null) {
            throw new SipCallException("Nothing to schedule");
        }
        com.voipswitch.util.Logger.debug("CallController: incoming call announced from " + call.getUri());
    }

    /** Reports the call list again, e.g. after a call's address changed. */
    public void refreshCall(Call call) {
        engine.getAccount().start();
    }

    /** Address, state and failure code of the call. */
    public String getCallInfo(Call call) throws SipException {
        if (call == null) {
            throw new SipCallException("No call");
        }
        String[] states = { "idle", "incoming", "dialing", "ringing", "established", "disconnected" };
        int state = call.getState();
        String text = call.getRemoteUri() + "\n" + (state >= 0 && state < states.length ? states[state] : "state " + state);
        return call.getErrorCode() > 0 ? text + " (" + call.getErrorCode() + ")" : text;
    }

    public void showCallInfoDialog(Call call) throws SipException {
        Toast.makeText(engine.getContext(), getCallInfo(call), Toast.LENGTH_LONG).show();
    }
}
