/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

/**
 * A call the engine holds. States: 1 incoming, 2 dialing, 3 ringing, 4 established, 5
 * disconnected; mode 1 audio, 2 video.
 */
public class Call extends SipCall {

    public static final int STATE_INCOMING = 1;
    public static final int STATE_DIALING = 2;
    public static final int STATE_RINGING = 3;
    public static final int STATE_ESTABLISHED = 4;
    public static final int STATE_DISCONNECTED = 5;

    private int id;
    private SipUri uri;
    private int mode;
    private boolean outgoing;
    private volatile int state;
    private volatile int errorCode;
    private volatile boolean held;

    protected Call() {
    }

    Call(int id, SipUri uri, int mode, boolean outgoing, int state) {
        this.id = id;
        this.uri = uri;
        this.mode = mode;
        this.outgoing = outgoing;
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public SipUri getUri() {
        return uri;
    }

    public SipUri getRemoteUri() {
        return uri;
    }

    public int getMode() {
        return mode;
    }

    public int getState() {
        return state;
    }

    /** The SIP status that ended the call when it failed (>= 300), else 0. */
    public int getErrorCode() {
        return errorCode;
    }

    public boolean isOutgoing() {
        return outgoing;
    }

    public boolean isRinging() {
        return state == STATE_RINGING || state == STATE_INCOMING;
    }

    public boolean isEstablished() {
        return state == STATE_ESTABLISHED;
    }

    public boolean isDisconnected() {
        return state == STATE_DISCONNECTED;
    }

    public boolean isHeld() {
        return held;
    }

    void setState(int state, int statusCode) {
        this.state = state;
        if (state == STATE_DISCONNECTED && statusCode >= 300) {
            errorCode = statusCode;
        }
    }

    void setHeld(boolean held) {
        this.held = held;
    }

    @Override
    public String toString() {
        return "Call[id=" + getId() + ", uri=" + getRemoteUri() + ", state=" + getState() + "]";
    }
}
