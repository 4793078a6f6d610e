/*
 * Declares the operations that SipServiceStub takes from binder transactions and forwards to an
 * implementing subclass. Each method's place in this list matches its transaction code in
 * onTransact, from 1 for addAccount to 32 for getCodecId. The parameter order also fixes the order
 * in which the stub reads arguments from the parcel, so reordering either one breaks existing
 * callers. Every method may throw RemoteException.
 */
package com.calrero.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface ISipService extends IInterface {

    /**
     * The stub reads three strings, the port int and two more strings, then two ints for the
     * flags, where any nonzero value means true.
     */
    public void addAccount(String domain, String user, String password, int port, String displayName, String transport, boolean proxyAccount, boolean registrationOn) throws RemoteException;

    public void stop() throws RemoteException;

    public int getState() throws RemoteException;

    /**
     * The int result goes back to the caller unchanged; its two flags travel as ints.
     */
    public int startCallWithOptions(String number, boolean proposeAudio, boolean proposeVideo) throws RemoteException;

    public int startCall(String number, boolean proposeVideo, String userName) throws RemoteException;

    public void hangUp(int callId) throws RemoteException;

    public void setCallHold(int callId, boolean hold) throws RemoteException;

    public String getCallInfo(int callId) throws RemoteException;

    public void dropCall(int callId) throws RemoteException;

    /**
     * The stub reads all four strings in this order and returns the result as 1 or 0.
     */
    public boolean verifyCredentials(String username,
			String password, String domain, String realm) throws RemoteException;

    public boolean verifyCredentialsWithRealm(String username, String password, String domain, String realm, String proxy) throws RemoteException;

    public void sendMessage(int callId, String message, int messageKind) throws RemoteException;

    public void setCallMute(int callId, boolean mute) throws RemoteException;

    public void setHold(int callId, boolean hold) throws RemoteException;

    public void releaseCall(int callId) throws RemoteException;

    public void disposeCall(int callId) throws RemoteException;

    public void setCallHeader(int callId, String header) throws RemoteException;

    /**
     * Level comes before call id here, unlike the other per-call methods that lead with the id.
     */
    public void setLevel(int level, int callId) throws RemoteException;

    /**
     * The reply carries this as a float, so the caller must read it with readFloat.
     */
    public float getLevel(int callId) throws RemoteException;

    public void setRecording(int callId, boolean recording) throws RemoteException;

    public boolean isCallActive(int callId) throws RemoteException;

    public void setSpeakerphone(boolean speakerphone) throws RemoteException;

    public boolean isActive() throws RemoteException;

    public void setMicMute(boolean micMute) throws RemoteException;

    public void setMode(int aecMode) throws RemoteException;

    public void setUserAgent(String userAgent) throws RemoteException;

    public void configureCodec(String codecName, int clockRate, int frameSize) throws RemoteException;

    public int lookupCall(int mediaId, String remoteAddress) throws RemoteException;

    public int checkAccount(String accountId, boolean isChecked) throws RemoteException;

    public int queryAccount(String accountId, boolean urlOriented) throws RemoteException;

    public int getAccountStatus(String accountId) throws RemoteException;

    public int getCodecId(String codecName) throws RemoteException;
}
