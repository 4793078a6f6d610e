package com.calrero.push;

/**
 * "key" values of group chat pushes: all start with "gc_"; "gc_ng" (new group) is an invitation,
 * the others are group messages ("gc_im", "gc_im_img", ... see MessagePushParser).
 */
class GroupChatPushKeys {

	static final String PREFIX = "gc_";
	static final String INVITE = "gc_ng";

	static boolean isInvite(String key) {
		return INVITE.equals(key);
	}
}
