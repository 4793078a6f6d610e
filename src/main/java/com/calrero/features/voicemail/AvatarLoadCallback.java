/*
 * Passes each image load reported through ImageLoadCallback on to onAvatarLoaded, treating the
 * loaded key as a Contact; onAvatarLoaded's body here is empty.
 */
package com.calrero.features.voicemail;

import android.graphics.Bitmap;

import com.calrero.util.ImageLoadCallback;
import com.voipswitch.contacts.Contact;

class AvatarLoadCallback implements ImageLoadCallback {

	final VoicemailListAdapter adapter;

	AvatarLoadCallback(VoicemailListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(Object uri, final Bitmap bitmap) {
		// The cast expects the key to be a Contact; a key of any other type throws
		// ClassCastException.
		onAvatarLoaded((Contact) uri, bitmap);
	}

	/**
	 * Triggered on each avatar load.
	 */
	public void onAvatarLoaded(Contact contact, Bitmap bitmap) {
		
	}

}
