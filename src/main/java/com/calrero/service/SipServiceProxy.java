/*
 * Each public method turns one ISipService call into a blocking binder transaction. begin obtains
 * a request parcel headed by the interface token, and the method appends its arguments. transact
 * then sends them under that method's fixed code, 1 to 32 in declaration order. transact always
 * recycles the request; on success it returns the reply with the exception header already read,
 * and the caller reads any result and recycles the reply. The proxy keeps no state besides the
 * remote binder.
 */
package com.calrero.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of ISipService for a binder in another process: each call writes its arguments in
 * the order SipServiceStub.onTransact reads them (booleans as ints), sends the transaction and
 * reads the exception header and the result back.
 */
class SipServiceProxy implements ISipService {

	/**
	 * begin writes this ahead of the arguments in every request, so it must stay equal to the
	 * descriptor the receiving stub expects.
	 */
	private static final String DESCRIPTOR = "com.calrero.service.ISipService";

	/**
	 * The binder of the other process; asBinder returns it, which keeps the proxy paired with its
	 * binder.
	 */
	private final IBinder remote;

	SipServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	/**
	 * Every request starts here, so the token always comes before any argument. Parcel.obtain
	 * takes parcels from a pool, which is why each one is recycled after use.
	 */
	private static Parcel begin() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		return data;
	}

	/** Sends the transaction and recycles data; the caller reads and recycles the reply. */
	private Parcel transact(int code, Parcel data) throws RemoteException {
		// Flag 0 makes the call wait for the reply. If transact or readException throws, ok stays
		// false and the finally block recycles the reply as well as the request.
		Parcel reply = Parcel.obtain();
		boolean ok = false;
		try {
			remote.transact(code, data, reply, 0);
			// Reads the exception header that the remote side writes first and rethrows any
			// exception it reports, so callers can read the result straight after.
			reply.readException();
			ok = true;
			return reply;
		} finally {
			data.recycle();
			if (!ok) {
				reply.recycle();
			}
		}
	}

	@Override
	public void addAccount(String domain, String user, String password, int port, String displayName, String transport, boolean proxyAccount, boolean registrationOn) throws RemoteException {
		Parcel data = begin();
		data.writeString(domain);
		data.writeString(user);
		data.writeString(password);
		data.writeInt(port);
		data.writeString(displayName);
		data.writeString(transport);
		// Booleans travel as ints, 1 for true and 0 for false, and the reading side must decode
		// them in these same positions, after the transport string.
		data.writeInt(proxyAccount ? 1 : 0);
		data.writeInt(registrationOn ? 1 : 0);
		// Methods with no result still go through transact, so a remote exception surfaces here;
		// the empty reply is then recycled at once.
		transact(1, data).recycle();
	}

	@Override
	public void stop() throws RemoteException {
		transact(2, begin()).recycle();
	}

	@Override
	public int getState() throws RemoteException {
		// With no arguments the request holds only the token, and the int result is the first
		// value after the exception header.
		Parcel reply = transact(3, begin());
		int result = reply.readInt();
		reply.recycle();
		return result;
	}

	@Override
	public int startCallWithOptions(String number, boolean proposeAudio, boolean proposeVideo) throws RemoteException {
		Parcel data = begin();
		data.writeString(number);
		data.writeInt(proposeAudio ? 1 : 0);
		data.writeInt(proposeVideo ? 1 : 0);
		// Code 4 carries the number plus audio and video flags. startCall, under code 5, sends the
		// number, a video flag and a user name, so the codes and their layouts must not be
		// swapped.
		Parcel reply = transact(4, data);
		int result = reply.readInt();
		reply.recycle();
		return result;
	}

	@Override
	public int startCall(String number, boolean proposeVideo, String userName) throws RemoteException {
		Parcel data = begin();
		data.writeString(number);
		data.writeInt(proposeVideo ? 1 : 0);
		data.writeString(userName);
		Parcel reply = transact(5, data);
		int result = reply.readInt();
		reply.recycle();
		return result;
	}

	@Override
	public void hangUp(int callId) throws RemoteException {
		Parcel data = begin();
		data.writeInt(callId);
		transact(6, data).recycle();
	}

	@Override
	public void setCallHold(int callId, boolean hold) throws RemoteException {
		Parcel data = begin();
		data.writeInt(callId);
		data.writeInt(hold ? 1 : 0);
		transact(7, data).recycle();
	}

	@Override
	public String getCallInfo(int callId) throws RemoteException {
		Parcel data = begin();
		data.writeInt(callId);
		Parcel reply = transact(8, data);
		String result = reply.readString();
		reply.recycle();
		return result;
	}

	@Override
	public void dropCall(int callId) throws RemoteException {
		Parcel data = begin();
		data.writeInt(callId);
		transact(9, data).recycle();
	}

	@Override
	public boolean verifyCredentials(String username, String password, String domain, String realm) throws RemoteException {
		Parcel data = begin();
		data.writeString(username);
		data.writeString(password);
		data.writeString(domain);
		data.writeString(realm);
		Parcel reply = transact(10, data);
		// Any nonzero int reads as true, so a reply of 2 still gives true.
		boolean result = reply.readInt() != 0;
		reply.recycle();
		return result;
	}

	@Override
	public boolean verifyCredentialsWithRealm(String username, String password, String domain, String realm, String proxy) throws RemoteException {
		Parcel data = begin();
		data.writeString(username);
		data.writeString(password);
		data.writeString(domain);
		data.writeString(realm);
		data.writeString(proxy);
		// The same layout as code 10, with the proxy string appended last.
		Parcel reply = transact(11, data);
		boolean result = reply.readInt() != 0;
		reply.recycle();
		return result;
	}

	@Override
	public void sendMessage(int callId, String message, int messageKind) throws RemoteException {
		Parcel data = begin();
		data.writeInt(callId);
		data.writeString(message);
		data.writeInt(messageKind);
		transact(12, data).recycle();
	}

	@Override
	public void setCallMute(int callId, boolean mute) throws RemoteException {
		Parcel data = begin();
		data.writeInt(callId);
		data.writeInt(mute ? 1 : 0);
		transact(13, data).recycle();
	}

	@Override
	public void setHold(int callId, boolean hold) throws RemoteException {
		Parcel data = begin();
		data.writeInt(callId);
		data.writeInt(hold ? 1 : 0);
		transact(14, data).recycle();
	}

	@Override
	public void releaseCall(int callId) throws RemoteException {
		Parcel data = begin();
		data.writeInt(callId);
		transact(15, data).recycle();
	}

	@Override
	public void disposeCall(int callId) throws RemoteException {
		Parcel data = begin();
		data.writeInt(callId);
		transact(16, data).recycle();
	}

	@Override
	public void setCallHeader(int callId, String header) throws RemoteException {
		Parcel data = begin();
		data.writeInt(callId);
		data.writeString(header);
		transact(17, data).recycle();
	}

	@Override
	public void setLevel(int level, int callId) throws RemoteException {
		Parcel data = begin();
		// Unlike the other per-call methods, the level comes before the call id: setLevel(3, 7)
		// writes 3 then 7, and the reading side must take them in that order.
		data.writeInt(level);
		data.writeInt(callId);
		transact(18, data).recycle();
	}

	@Override
	public float getLevel(int callId) throws RemoteException {
		Parcel data = begin();
		data.writeInt(callId);
		Parcel reply = transact(19, data);
		// The result is read as a float, so the remote side must write a float here.
		float result = reply.readFloat();
		reply.recycle();
		return result;
	}

	@Override
	public void setRecording(int callId, boolean recording) throws RemoteException {
		Parcel data = begin();
		data.writeInt(callId);
		data.writeInt(recording ? 1 : 0);
		transact(20, data).recycle();
	}

	@Override
	public boolean isCallActive(int callId) throws RemoteException {
		Parcel data = begin();
		data.writeInt(callId);
		Parcel reply = transact(21, data);
		boolean result = reply.readInt() != 0;
		reply.recycle();
		return result;
	}

	@Override
	public void setSpeakerphone(boolean speakerphone) throws RemoteException {
		Parcel data = begin();
		// Settings that apply to everything, such as this one, setMicMute and setMode, carry no
		// call id.
		data.writeInt(speakerphone ? 1 : 0);
		transact(22, data).recycle();
	}

	@Override
	public boolean isActive() throws RemoteException {
		Parcel reply = transact(23, begin());
		boolean result = reply.readInt() != 0;
		reply.recycle();
		return result;
	}

	@Override
	public void setMicMute(boolean micMute) throws RemoteException {
		Parcel data = begin();
		data.writeInt(micMute ? 1 : 0);
		transact(24, data).recycle();
	}

	@Override
	public void setMode(int aecMode) throws RemoteException {
		Parcel data = begin();
		data.writeInt(aecMode);
		transact(25, data).recycle();
	}

	@Override
	public void setUserAgent(String userAgent) throws RemoteException {
		Parcel data = begin();
		data.writeString(userAgent);
		transact(26, data).recycle();
	}

	@Override
	public void configureCodec(String codecName, int clockRate, int frameSize) throws RemoteException {
		Parcel data = begin();
		data.writeString(codecName);
		data.writeInt(clockRate);
		data.writeInt(frameSize);
		transact(27, data).recycle();
	}

	@Override
	public int lookupCall(int mediaId, String remoteAddress) throws RemoteException {
		Parcel data = begin();
		data.writeInt(mediaId);
		data.writeString(remoteAddress);
		// The media id comes first, then the remote address, and the reply is an int.
		Parcel reply = transact(28, data);
		int result = reply.readInt();
		reply.recycle();
		return result;
	}

	@Override
	public int checkAccount(String accountId, boolean isChecked) throws RemoteException {
		Parcel data = begin();
		data.writeString(accountId);
		data.writeInt(isChecked ? 1 : 0);
		Parcel reply = transact(29, data);
		int result = reply.readInt();
		reply.recycle();
		return result;
	}

	@Override
	public int queryAccount(String accountId, boolean urlOriented) throws RemoteException {
		Parcel data = begin();
		data.writeString(accountId);
		data.writeInt(urlOriented ? 1 : 0);
		Parcel reply = transact(30, data);
		int result = reply.readInt();
		reply.recycle();
		return result;
	}

	@Override
	public int getAccountStatus(String accountId) throws RemoteException {
		Parcel data = begin();
		data.writeString(accountId);
		Parcel reply = transact(31, data);
		int result = reply.readInt();
		reply.recycle();
		return result;
	}

	@Override
	public int getCodecId(String codecName) throws RemoteException {
		Parcel data = begin();
		data.writeString(codecName);
		// Code 32 is the highest. A new method needs the next free code here and a matching case
		// on the receiving side, with its arguments in the same order.
		Parcel reply = transact(32, data);
		int result = reply.readInt();
		reply.recycle();
		return result;
	}
}
