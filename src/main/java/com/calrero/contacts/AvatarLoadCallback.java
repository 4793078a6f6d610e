/*
 * Hides the fragment's progress indicator when an avatar finishes loading, unless cancel was
 * called first; cancelling is one-way, so later loads reported to this instance leave the
 * indicator untouched.
 */
package com.calrero.contacts;

import android.graphics.Bitmap;

import com.calrero.util.ImageLoadCallback;
import com.voipswitch.contacts.Contact;

class AvatarLoadCallback implements ImageLoadCallback {
	
	final ContactPickerLauncher fragment;
	private boolean cancelled;
	
	AvatarLoadCallback(ContactPickerLauncher fragment) {
		
		this.fragment = fragment;
	}

	@Override
	public void onImageLoaded(Object data, Bitmap bitmap) {
		onAvatarLoaded((Contact)data,bitmap);
	}
	
	public void onAvatarLoaded(Contact contact, Bitmap bitmap) {
		if(!cancelled) {
			ContactPickerLauncher.setProgressVisible(fragment,false);
		}
	}
	
	public void cancel() {
		
		cancelled = true;
	}		
}
