/*
 * Avatar retriever that passes its result to an AvatarCallback instead of a view.
 */
package com.calrero.contacts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

class CallbackAvatarRetriever extends AvatarRetriever
{
	final AvatarLoader loader;
	private AvatarCallback callback;
	
	public CallbackAvatarRetriever(AvatarLoader loader, String uri, UriValidator validator,
			Activity activity, Handler handler, AvatarCallback callback)
	{
		super(uri, validator, activity, handler);
		this.loader = loader;
		this.callback = callback;
	}

	@Override
	protected void setAvatar(Bitmap bitmap) 
	{
		// Receives the uri and the possibly null bitmap only after the checks in applyBitmap pass,
		// on the handler's thread.
		callback.onAvatarReady(uri, bitmap);
	}
}
