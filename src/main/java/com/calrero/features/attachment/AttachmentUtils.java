package com.calrero.features.attachment;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.calrero.util.MediaTypes;
import com.voipswitch.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Names, ids and kinds of chat attachments.
 */
public class AttachmentUtils {

	/** Attachment states besides the progress in percent: no transfer, transfer done. */
	public static final int STATE_IDLE = -1;
	public static final int STATE_FINISHED = -2;
	public static final Integer PROGRESS_COMPLETE = 100;

	/** Kinds the message store gives an attachment key: a video file held, a video known by its URL. */
	public static final int TYPE_VIDEO_FILE = 1;
	public static final int TYPE_VIDEO_URL = 4;

	private static final String ATTACHMENT_DIR = "/sdcard/SpaceVoIP/attachments/";

	/**
	 * The mark a message carries for an attached file (kind 0 image, 1 video, 2 audio), e.g.
	 * buildFileName(1387000000000, 0, ".jpg") gives "~[ATT '1387000000000_0.jpg']".
	 */
	public static String buildFileName(long id, int type, String extension) {
		return "~[ATT '" + id + "_" + type + extension + "']";
	}

	/**
	 * A new name for a local attachment file: the current time in milliseconds.
	 */
	public static String generateFileName() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * The time stamp a local attachment file is known by: its name when generateFileName made it,
	 * else the time it was last changed.
	 */
	public static String getFileTimestamp(String path) {
		File file = new File(path);
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String base = dot > 0 ? name.substring(0, dot) : name;
		return base.matches("\\d+") ? base : String.valueOf(file.lastModified());
	}

	/** A row without a file (a location) has no attachment: no id, no extension. */
	public static Long getId(Attachment attachment) {
		return attachment != null ? Long.valueOf(attachment.id) : null;
	}

	public static String getExtension(Attachment attachment) {
		return attachment != null ? attachment.extension : "";
	}

	/**
	 * The shape of the attachment's row: for an image file held, 1 tall, 2 wide or 3 square; 0
	 * (not known yet) otherwise.
	 */
	public static int getType(Attachment attachment) {
		if (attachment == null) {
			return 0;
		}
		File file = new File(ATTACHMENT_DIR + attachment.id + attachment.extension);
		return attachment.kind == 0 && file.isFile() ? MediaTypes.fromFileName(file.getPath()) : 0;
	}

	/**
	 * The key the message store holds the attachment under: the local file name.
	 */
	public static String getKey(AttachmentInfo info) {
		return info.id + info.extension;
	}

	/**
	 * -1 no attachment, 0 image, 1 video, 2 audio.
	 */
	public static int toAttachmentType(AttachmentInfo info) {
		return info.kind;
	}

	/**
	 * Writes the tracks of a recorded video into an MP4 file; a video it cannot convert is copied
	 * as it is. False when it cannot be read or written.
	 */
	public static boolean convertVideo(String input, String output) {
		MediaExtractor extractor = new MediaExtractor();
		MediaMuxer muxer = null;
		try {
			extractor.setDataSource(input);
			muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
			int[] tracks = new int[extractor.getTrackCount()];
			int bufferSize = 1 << 20;
			for (int i = 0; i < tracks.length; i++) {
				MediaFormat format = extractor.getTrackFormat(i);
				extractor.selectTrack(i);
				tracks[i] = muxer.addTrack(format);
				if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
					bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
				}
			}
			muxer.start();
			ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			for (int size = extractor.readSampleData(buffer, 0); size >= 0; size = extractor.readSampleData(buffer, 0)) {
				info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
				muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
				extractor.advance();
			}
			muxer.stop();
			return true;
		} catch (Exception e) {
			Logger.warn("AttachmentUtils: cannot convert " + input + ", it is sent as it is: " + e);
		} finally {
			extractor.release();
			if (muxer != null) {
				try {
					muxer.release();
				} catch (Exception e) {
					Logger.debug("AttachmentUtils: muxer release " + e);
				}
			}
		}
		return copy(input, output);
	}

	private static boolean copy(String input, String output) {
		try (InputStream in = new FileInputStream(input);
				OutputStream out = new FileOutputStream(output)) {
			byte[] buffer = new byte[8192];
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			Logger.error("AttachmentUtils: cannot copy " + input, e);
			new File(output).delete();
			return false;
		}
	}
}
