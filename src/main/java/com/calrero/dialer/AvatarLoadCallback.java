/*
 * Image-load callback that asks the dialer activity to refresh through onVisibilityChanged(false)
 * once an avatar bitmap arrives; after cancel() every later load is ignored.
 */
package com.calrero.dialer;

import android.graphics.Bitmap;

import com.calrero.util.ImageLoadCallback;
import com.voipswitch.contacts.Contact;

class AvatarLoadCallback implements ImageLoadCallback {
	final DialerActivity activity;
	private boolean cancelled;

	AvatarLoadCallback(DialerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onImageLoaded(Object callbackObject, Bitmap bitmap) {
		// The callback object is cast to Contact, so the loader must be handed a Contact, or this
		// throws ClassCastException.
		onAvatarLoaded((Contact) callbackObject, bitmap);
	}

	public void onAvatarLoaded(Contact contact, Bitmap after) {
		if (!cancelled) {

			// A null bitmap triggers no refresh.
			if (after != null) {
				activity.onVisibilityChanged(false);
			}
		}
	}
	
	public void cancel() {
		cancelled = true;
	}
}
