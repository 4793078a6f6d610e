package com.calrero.features.attachment;

/**
 * What a message text or a local file says about its attachment: its id, kind (-1 none, 0 image,
 * 1 video, 2 audio) and extension.
 */
public class AttachmentInfo {

	final long id;
	final int kind;
	final String extension;

	private AttachmentInfo(Attachment attachment) {
		this.id = attachment != null ? attachment.id : 0;
		this.kind = attachment != null ? attachment.kind : -1;
		this.extension = attachment != null ? attachment.extension : "";
	}

	/**
	 * The first attachment marked in a message text.
	 */
	public static AttachmentInfo parse(String text) {
		Attachment[] marked = Attachment.parse(text);
		return new AttachmentInfo(marked.length > 0 ? marked[0] : null);
	}

	/**
	 * The attachment a message body names, by mark or as a file name or path.
	 */
	public static AttachmentInfo fromPath(String path) {
		return new AttachmentInfo(Attachment.fromMessage(path));
	}
}
