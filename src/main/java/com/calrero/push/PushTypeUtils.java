package com.calrero.push;

/**
 * Tests on the "type" and "m" values of a push. A call push has type "incoming_call" (someone is
 * calling this user) or "outgoing_call"; other pushes carry another type or none.
 */
public class PushTypeUtils {

	static final String INCOMING_CALL = "incoming_call";
	static final String OUTGOING_CALL = "outgoing_call";

	public static boolean isIncomingCall(String type) {
		return INCOMING_CALL.equals(type);
	}

	public static boolean isOutgoingCall(String type) {
		return OUTGOING_CALL.equals(type);
	}

	public static boolean isFlagSet(String flag) {
		return "1".equals(flag) || "true".equalsIgnoreCase(flag);
	}
}
