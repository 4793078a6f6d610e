/*
 * Receives binder transactions for ISipService and turns each into a call on the abstract
 * interface methods, which a subclass implements. onTransact picks a method by transaction code
 * and checks the interface token. It then reads the arguments from the data parcel in parameter
 * order, calls the method, and writes an empty exception header followed by any result.
 * asInterface goes the other way: given a binder, it returns the local object when
 * queryLocalInterface finds one attached under the descriptor, and otherwise wraps the binder in
 * SipServiceProxy. Booleans travel as ints, with any nonzero value read as true and results
 * written as 1 or 0.
 */
package com.calrero.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SipServiceStub extends Binder implements ISipService
{
	public SipServiceStub() {
		// Attaching under the descriptor makes queryLocalInterface on this binder return this
		// object, so asInterface gives in-process callers the stub itself rather than a proxy.
		this.attachInterface(this, "com.calrero.service.ISipService");
	}
	
	public static ISipService asInterface(IBinder obj) {
		// A null binder yields null, so callers must check the result before use.
		if (obj == null) {
			return null;
		}
		// This is non-null only for a binder that has an object attached under this descriptor;
		// any other binder falls through to the proxy below.
		IInterface iin = obj.queryLocalInterface("com.calrero.service.ISipService");
		if (iin != null && iin instanceof ISipService) {
			return (ISipService) iin;
		}
		return new SipServiceProxy(obj);
	}
	
	@Override
	public IBinder asBinder() {
		// The stub is itself the Binder, so it returns itself as the transport object.
		return this;
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		// Each case must read exactly what the caller wrote, with the same types in the same
		// order; one mismatched read shifts every later one.
		switch (code) {
		
		// This code only asks for the descriptor, so it skips the interface check and writes the
		// name with no exception header.
		case 1598968902:
			reply.writeString("com.calrero.service.ISipService");
			return true;
		
		case 2:
			// enforceInterface reads the token the caller wrote first and throws if it does not
			// name this interface; every method case below starts this way.
			data.enforceInterface("com.calrero.service.ISipService");
			stop();
			// The exception header must precede any result because the caller reads it first; void
			// methods write only the header.
			reply.writeNoException();
			return true;
			
		case 3:
			data.enforceInterface("com.calrero.service.ISipService");
			int state = getState();
			reply.writeNoException();
			reply.writeInt(state);
			return true;
			
		case 1:
			data.enforceInterface("com.calrero.service.ISipService");
			// Java evaluates arguments left to right, so the reads follow the parameter order:
			// three strings, the port int, two strings, then two ints that become the proxy and
			// registration flags.
			this.addAccount(data.readString(), data.readString(), data.readString(), data.readInt(), data.readString(), data.readString(), data.readInt() != 0, (data.readInt() != 0));
			reply.writeNoException();
			return true;
		
		case 4:
			data.enforceInterface("com.calrero.service.ISipService");
			// Two int flags follow the number: the first proposes audio and the second video, each
			// true for any nonzero value.
			int start_call_result = startCallWithOptions(data.readString(), (data.readInt() != 0), (data.readInt() != 0));
			reply.writeNoException();
			reply.writeInt(start_call_result);
			return true;
			
		case 5:
			data.enforceInterface("com.calrero.service.ISipService");
			// The boolean flag sits between the two strings, matching startCall's parameter order.
			start_call_result = startCall(data.readString(), (data.readInt() != 0), data.readString());
			reply.writeNoException();
			reply.writeInt(start_call_result);
			return true;
			
		case 6:
			data.enforceInterface("com.calrero.service.ISipService");
			hangUp(data.readInt());
			reply.writeNoException();
			return true;
			
		case 7:
			data.enforceInterface("com.calrero.service.ISipService");
			setCallHold(data.readInt(), (data.readInt() != 0));
			reply.writeNoException();
			return true;
		 
		case 8:
			data.enforceInterface("com.calrero.service.ISipService");
			String callInfo = getCallInfo(data.readInt());
			reply.writeNoException();
			reply.writeString(callInfo);
			return true;
			
		case 9:
			data.enforceInterface("com.calrero.service.ISipService");
			dropCall(data.readInt());
			reply.writeNoException();
			return true;
			
		case 10:
			data.enforceInterface("com.calrero.service.ISipService");
			boolean verifyCredentialsResult = verifyCredentials(data.readString(), data.readString(), data.readString(), data.readString());
			reply.writeNoException();
			// The reply holds booleans as ints, so true goes back as 1 and false as 0.
			reply.writeInt(verifyCredentialsResult ? 1 : 0);
			return true;
		
		case 11:
			data.enforceInterface("com.calrero.service.ISipService");
			// Same shape as code 10, plus a fifth string passed as the proxy.
			verifyCredentialsResult = verifyCredentialsWithRealm(data.readString(), data.readString(), data.readString(), data.readString(), data.readString());
			reply.writeNoException();
			reply.writeInt(verifyCredentialsResult ? 1 : 0);
			return true;
			
		case 12:
			data.enforceInterface("com.calrero.service.ISipService");
			// Reads an int, a string and an int: the call id, the message text, then the message
			// kind.
			sendMessage(data.readInt(), data.readString(), data.readInt());
			reply.writeNoException();
			return true;
			
		case 13:
			data.enforceInterface("com.calrero.service.ISipService");
			setCallMute(data.readInt(), data.readInt() != 0);
			reply.writeNoException();
			return true;
			
		case 14:
			data.enforceInterface("com.calrero.service.ISipService");
			setHold(data.readInt(), data.readInt() != 0);
			reply.writeNoException();
			return true;
			
		case 15:
			data.enforceInterface("com.calrero.service.ISipService");
			releaseCall(data.readInt());
			reply.writeNoException();
			return true;
			
		case 16:
			data.enforceInterface("com.calrero.service.ISipService");
			disposeCall(data.readInt());
			reply.writeNoException();
			return true;
			
		case 17:
			data.enforceInterface("com.calrero.service.ISipService");
			setCallHeader(data.readInt(), data.readString());
			reply.writeNoException();
			return true;
	
		case 18:
			data.enforceInterface("com.calrero.service.ISipService");
			// The level int is read before the call id, which is the reverse of the other per-call
			// cases.
			setLevel(data.readInt(), data.readInt());
			reply.writeNoException();
			return true;
		
		case 19:
			data.enforceInterface("com.calrero.service.ISipService");
			float getLevelResult = getLevel(data.readInt());
			reply.writeNoException();
			// The float is written with writeFloat, so the reader must use readFloat rather than
			// readInt.
			reply.writeFloat(getLevelResult);
			return true;
			
		case 20:
			data.enforceInterface("com.calrero.service.ISipService");
			setRecording(data.readInt(), data.readInt() != 0);
			reply.writeNoException();
			return true;
			
		case 21:
			data.enforceInterface("com.calrero.service.ISipService");
			boolean isCallActive = isCallActive(data.readInt());
			reply.writeNoException();
			reply.writeInt(isCallActive ? 1 : 0);
			return true;
	
		case 22:
			data.enforceInterface("com.calrero.service.ISipService");
			setSpeakerphone((data.readInt() != 0));
			reply.writeNoException();
			return true;
			
		case 23:
			data.enforceInterface("com.calrero.service.ISipService");
			boolean isActive = isActive();
			reply.writeNoException();
			reply.writeInt(isActive ? 1 : 0);
			return true;
			
		case 24:
			data.enforceInterface("com.calrero.service.ISipService");
			setMicMute((data.readInt() != 0));
			reply.writeNoException();
			return true;
			
		case 25:
			data.enforceInterface("com.calrero.service.ISipService");
			setMode(data.readInt());
			reply.writeNoException();
			return true;
			
		case 26:
			data.enforceInterface("com.calrero.service.ISipService");
			setUserAgent(data.readString());
			reply.writeNoException();
			return true;
			
		case 27:
			data.enforceInterface("com.calrero.service.ISipService");
			// The codec name string comes first, followed by the clock rate and frame size ints.
			configureCodec(data.readString(), data.readInt(), data.readInt());
			reply.writeNoException();
			return true;
			
		case 28:
			data.enforceInterface("com.calrero.service.ISipService");
			// The int media id is read before the remote address string.
			int lookupCallResult = lookupCall(data.readInt(), data.readString());
			reply.writeNoException();
			reply.writeInt(lookupCallResult);
			return true;
			
		case 29:
			data.enforceInterface("com.calrero.service.ISipService");
			// Reads an account id string and then an int flag; the int result is written back
			// unchanged.
			int checkAccountResult = checkAccount(data.readString(), (data.readInt() != 0));
			reply.writeNoException();
			reply.writeInt(checkAccountResult);
			return true;
			
		case 30:
			data.enforceInterface("com.calrero.service.ISipService");
			int queryAccountResult = queryAccount(data.readString(), (data.readInt() != 0));
			reply.writeNoException();
			reply.writeInt(queryAccountResult);
			return true;
			
		case 31:
			data.enforceInterface("com.calrero.service.ISipService");
			int getAccountStatusResult = getAccountStatus(data.readString());
			reply.writeNoException();
			reply.writeInt(getAccountStatusResult);
			return true;
			
		case 32:
			data.enforceInterface("com.calrero.service.ISipService");
			int getCodecIdResult = getCodecId(data.readString());
			reply.writeNoException();
			reply.writeInt(getCodecIdResult);
			return true;
		}
		// Any code without a case here falls through to Binder's default onTransact.
		return super.onTransact(code, data, reply, flags);
	}
}
