package com.calrero.features.attachment;

import com.calrero.VippieApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A file sent with a chat message. The message text names it with a mark that
 * AttachmentUtils.buildFileName writes: ~[ATT '<id>_<kind><extension>'], the id being the one
 * the upload gave (or, before the upload, the time stamp of the local file) and the kind 0 image,
 * 1 video, 2 audio. A bare file name or path ("1387000000000.jpg") is read too, its kind taken
 * from the extension.
 */
public class Attachment {

	static final Pattern MARK = Pattern.compile("~\\[ATT '(\\d+)_(\\d)(\\.[A-Za-z0-9]+)?'\\]");
	private static final Pattern FILE = Pattern.compile("(?:.*/)?(\\d*)(?:_(\\d))?(\\.[A-Za-z0-9]+)");

	final long id;
	final int kind;
	final String extension;

	Attachment(long id, int kind, String extension) {
		this.id = id;
		this.kind = kind;
		this.extension = extension != null ? extension : "";
	}

	/**
	 * The first attachment named in source, or null when it names none.
	 */
	public static Attachment fromMessage(String source) {
		Attachment[] marked = parse(source);
		return marked.length > 0 ? marked[0] : fromFile(source);
	}

	/**
	 * Every attachment marked in the body, in order.
	 */
	public static Attachment[] parse(String body) {
		List<Attachment> found = new ArrayList<Attachment>();
		Matcher m = MARK.matcher(body != null ? body : "");
		while (m.find()) {
			found.add(new Attachment(Long.parseLong(m.group(1)), Integer.parseInt(m.group(2)), m.group(3)));
		}
		return found.toArray(new Attachment[found.size()]);
	}

	/**
	 * An attachment read from a file name or path with a media extension, or null.
	 */
	static Attachment fromFile(String path) {
		Matcher m = FILE.matcher(path != null ? path.trim() : "");
		if (!m.matches() || path.trim().indexOf(' ') >= 0) {
			return null;
		}
		int kind = m.group(2) != null ? Integer.parseInt(m.group(2)) : kindOf(m.group(3));
		if (kind < 0) {
			return null;
		}
		return new Attachment(m.group(1).length() > 0 ? Long.parseLong(m.group(1)) : 0, kind, m.group(3));
	}

	/**
	 * 0 image, 1 video, 2 audio (.3gp and .amr are the recorder's), -1 any other extension.
	 */
	static int kindOf(String extension) {
		String ext = extension.toLowerCase();
		if (ext.equals(".jpg") || ext.equals(".jpeg") || ext.equals(".png") || ext.equals(".gif")) {
			return 0;
		}
		if (ext.equals(".mp4")) {
			return 1;
		}
		if (ext.equals(".3gp") || ext.equals(".amr") || ext.equals(".m4a")) {
			return 2;
		}
		return -1;
	}

	/**
	 * The name the message gives the file, e.g. "1387000000000_0.jpg".
	 */
	public String getName() {
		return id + "_" + kind + extension;
	}

	/**
	 * Where the file lies on the app's server.
	 */
	public String getUrl() {
		return VippieApplication.getPreferenceStore().buildUrl("/attachments/" + getName());
	}
}
