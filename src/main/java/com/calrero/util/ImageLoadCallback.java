package com.calrero.util;

import android.graphics.Bitmap;

/**
 * Receives an image that was loaded for the given key.
 */
public interface ImageLoadCallback<T>
{
	void onImageLoaded(T key, Bitmap bitmap);
}
