/*
 * Receives the uri and the bitmap from CallbackAvatarRetriever; the bitmap can be null.
 */
package com.calrero.contacts;

import android.graphics.Bitmap;

public interface AvatarCallback
{
	void onAvatarReady(String uri, Bitmap bitmap);
}
