package com.calrero.push;

import android.content.Intent;

/**
 * Picks the PushNotificationActivity panel ("push_notification_type") for a push from its "key":
 * 0 call info ("call_..."), 1 message (also when there is no key), 2 voicemail ("vm"), 3 social
 * ("soc"), 4 payment required ("pay"), 6 group chat ("gc_..."). Type 5, the feedback request, is
 * only raised by the app itself.
 */
class PushTypeResolver {

	static final String VOICEMAIL = "vm";
	static final String SOCIAL = "soc";
	static final String PAYMENT = "pay";

	static int resolve(Intent intent) {
		String key = intent.getStringExtra("key");
		if (key == null) {
			return 1;
		}
		if (key.startsWith(GroupChatPushKeys.PREFIX)) {
			return 6;
		}
		if (key.startsWith(CallPushKeys.PREFIX)) {
			return 0;
		}
		if (key.equals(VOICEMAIL)) {
			return 2;
		}
		if (key.equals(SOCIAL)) {
			return 3;
		}
		if (key.equals(PAYMENT)) {
			return 4;
		}
		return 1;
	}
}
