package com.calrero.push;

/**
 * Group message push keys are the message keys with the group prefix ("gc_im", "gc_im_img", ...),
 * so the attachment kind is read the same way.
 */
public class GroupChatPushParser {

	public static int getAttachmentType(String key) {
		if (key != null && key.startsWith(GroupChatPushKeys.PREFIX)) {
			key = key.substring(GroupChatPushKeys.PREFIX.length());
		}
		return MessagePushParser.getAttachmentType(key);
	}
}
