package com.calrero.push;

/**
 * Message push keys: "im" is a text (the text comes in "message"); an attachment arrives with an
 * empty message and its kind in the key's suffix: "im_img", "im_vid", "im_aud", "im_loc".
 */
public class MessagePushParser {

	/**
	 * 0 image, 1 video, 2 audio, 3 location; -1 for a text or an unknown key.
	 */
	public static int getAttachmentType(String key) {
		if (key == null) {
			return -1;
		}
		if (key.endsWith("_img")) {
			return 0;
		}
		if (key.endsWith("_vid")) {
			return 1;
		}
		if (key.endsWith("_aud")) {
			return 2;
		}
		if (key.endsWith("_loc")) {
			return 3;
		}
		return -1;
	}
}
