/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

import com.calrero.service.sip.SipEngineException;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The registered account (user@domain:port) and the calls made on it. The call list follows the
 * engine's call-state events; each change goes to the CallStateListeners with the list and the
 * active call. A call is shown once as disconnected and then dropped; a failed call going out (the
 * far end refused it with a status) stays, shown as failed, until the user hangs it up.
 */
public class SipAccount extends SipClient {

    public volatile String user;
    public volatile String domain;
    public volatile int port;

    private final SipEngine engine;
    private final Map<Integer, Call> calls = new LinkedHashMap<Integer, Call>();
    private final CopyOnWriteArrayList<CallStateListener> callListeners = new CopyOnWriteArrayList<CallStateListener>();
    private final CopyOnWriteArrayList<CallStateListener> scheduled = new CopyOnWriteArrayList<CallStateListener>();
    private final Set<CallStateListener> armed = new CopyOnWriteArraySet<CallStateListener>();
    private volatile boolean started;

    SipAccount(SipEngine engine) {
        this.engine = engine;
    }

    /** Starts reporting calls: the listeners get the current list at once. */
    public void start() {
        started = true;
        notifyCalls();
    }

    public void addListener(CallStateListener listener) {
        if (listener != null && callListeners.addIfAbsent(listener) && started) {
            Call[] list = getCalls();
            listener.onCallsChanged(list, findActive(list));
        }
    }

    public void removeListener(CallStateListener listener) {
        callListeners.remove(listener);
    }

    void addScheduled(CallStateListener listener) {
        scheduled.addIfAbsent(listener);
        Call[] list = getCalls();
        listener.onCallsChanged(list, findActive(list));
    }

    /** Calls not yet established or ended (incoming ones waiting for an answer, dialing, ringing). */
    public synchronized int getPendingCount() {
        int count = 0;
        for (Call call : calls.values()) {
            if (call.getState() < Call.STATE_ESTABLISHED) {
                count++;
            }
        }
        return count;
    }

    public void hangUp(Call call) throws SipException {
        if (call.isDisconnected()) {
            synchronized (this) {
                calls.remove(Integer.valueOf(call.getId()));
            }
            notifyCalls();
            return;
        }
        try {
            com.calrero.service.sip.SipEngine.hangupCall(call.getId());
        } catch (SipEngineException e) {
            throw new SipCallException("Hang up failed: " + e.getMessage(), e);
        }
    }

    /** mode 2 video, else audio. */
    public Call makeCall(SipUri uri, int mode) throws SipException {
        return engine.getCallController().placeCall(uri, mode == 2);
    }

    /** Asks the app's server for the account's balance; the answer goes to onAccountInfo. */
    @Override
    public void requestAccountState() throws SipException {
        if (!engine.isRegistered()) {
            throw new SipException("Account not registered");
        }
        engine.requestAccountState(this);
    }

    synchronized Call[] getCalls() {
        return calls.values().toArray(new Call[calls.size()]);
    }

    synchronized Call addCall(int id, SipUri uri, int mode, boolean outgoing, int state) {
        Call call = calls.get(Integer.valueOf(id));
        if (call == null) {
            call = new Call(id, uri, mode, outgoing, state);
            calls.put(Integer.valueOf(id), call);
        }
        return call;
    }

    /** A call-state event: updates (or learns) the call, reports the list, drops an ended call. */
    void onCallState(int id, int state, int code, String remote) {
        Call call;
        synchronized (this) {
            call = calls.get(Integer.valueOf(id));
            if (call == null) {
                call = addCall(id, SipUri.parse(remote), 1, state != Call.STATE_INCOMING, state);
            }
            boolean byUser = state == Call.STATE_DISCONNECTED && engine.takeUserHangup();
            call.setState(state, byUser ? 0 : code);
        }
        notifyCalls();
        for (SipListener l : listeners) {
            l.onCallStatus(call.getRemoteUri(), state, String.valueOf(code));
        }
        if (state == Call.STATE_DISCONNECTED && !(call.isOutgoing() && call.getErrorCode() > 0)) {
            synchronized (this) {
                calls.remove(Integer.valueOf(id));
            }
            notifyCalls();
        }
    }

    void onHold(int id, boolean held) {
        Call call;
        synchronized (this) {
            call = calls.get(Integer.valueOf(id));
        }
        if (call != null) {
            call.setHeld(held);
            notifyCalls();
        }
    }

    /** The established call not on hold, else the newest call. */
    Call findActive(Call[] list) {
        Call active = null;
        for (Call call : list) {
            if (call.isEstablished() && !call.isHeld()) {
                return call;
            }
            active = call;
        }
        return active;
    }

    private void notifyCalls() {
        Call[] list = getCalls();
        Call active = findActive(list);
        List<CallStateListener> targets = new ArrayList<CallStateListener>(callListeners);
        targets.addAll(scheduled);
        CallStateListener eventListener = engine.getEventNotifier().callListener;
        if (eventListener != null) {
            targets.add(eventListener);
        }
        for (CallStateListener l : targets) {
            try {
                l.onCallsChanged(list, active);
            } catch (RuntimeException e) {
                Logger.warn("SipAccount call listener error: " + e, e);
            }
        }
        // A scheduled listener stays until the calls it has seen are all gone.
        if (list.length > 0) {
            armed.addAll(scheduled);
        } else {
            scheduled.removeAll(armed);
            armed.clear();
        }
    }
}
