package com.calrero.push;

/**
 * "key" values of call pushes (the push_notification_type 0 popup): a call that is ringing now,
 * or one that was missed while the app could not be reached ("call_missed").
 */
class CallPushKeys {

	static final String PREFIX = "call_";
	static final String INCOMING = "call_in";

	static boolean isIncoming(String key) {
		return INCOMING.equals(key);
	}
}
