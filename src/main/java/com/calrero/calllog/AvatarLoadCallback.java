package com.calrero.calllog;

import android.graphics.Bitmap;

import com.calrero.util.ImageLoadCallback;
import com.voipswitch.avatar.AvatarRequest;

/**
 * Callback notified when an avatar is loaded.
 */
class AvatarLoadCallback implements ImageLoadCallback {

	/**
	 * Held so that loads can be tied back to this list's adapter.
	 */
	final CallLogListAdapter adapter;
	
	AvatarLoadCallback(CallLogListAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onImageLoaded(Object token, Bitmap bitmap) {
		// The token is always an AvatarRequest, as created by the adapter's getAvatarRequest.
		onAvatarLoaded((AvatarRequest)token, bitmap);
	}

	/**
	 * Called when avatar for interlocutor is loaded. Does nothing.
	 */
	public void onAvatarLoaded(AvatarRequest request, Bitmap bitmap) {
	}
}
