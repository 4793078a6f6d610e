package com.calrero.util;

import android.graphics.Bitmap;

/**
 * One source of images: load gives null when it has none for the key.
 */
public interface ImageLoader
{
	Bitmap load(Object key);

	/** Whether what it loads may be kept in a cache. */
	boolean isPersistent();
}
