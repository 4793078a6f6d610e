package com.calrero.util;

import android.graphics.BitmapFactory;

/**
 * The shape of an image attachment, from the image file: 1 tall, 2 wide, 3 square (also when the
 * file is no image that can be read).
 */
public class MediaTypes
{
	public static int fromFileName(String fileName) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, options);
		if (options.outWidth <= 0 || options.outHeight <= 0 || options.outWidth == options.outHeight) {
			return 3;
		}
		return options.outWidth > options.outHeight ? 2 : 1;
	}
}
