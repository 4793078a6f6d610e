/*
 * Receives a loaded photo through ImageLoadCallback, keeps it, and posts itself to the activity's
 * handler. run then crops the photo to a circle, shows it in photoView on a transparent background
 * and attaches the photo click listener. cancel stops both new posts and any run already queued.
 */
package com.calrero.contacts;

import android.graphics.Bitmap;

import com.calrero.R;
import com.calrero.features.profile.MyProfileActivity;
import com.calrero.util.ImageLoadCallback;
import com.voipswitch.contacts.ContactNumber;
import com.voipswitch.util.Logger;

class ContactPhotoLoader implements ImageLoadCallback, Runnable {
	final ContactInfoActivity activity;
	private volatile Bitmap photo;
	private volatile boolean cancelled;
	
	ContactPhotoLoader(ContactInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onImageLoaded(Object sender, Bitmap photo) {
		setPhoto((ContactNumber)sender, photo);
	}

	public void setPhoto(ContactNumber sender, Bitmap photo) {
		// Null bitmaps are dropped. The fields are volatile, so a photo or cancel written on
		// another thread is seen by run on the handler's thread.
		if (!cancelled && photo != null) {
			this.photo = photo;
			activity.handler.post(this);
		}
	}

	public void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		if (cancelled) {
			return;
		}
		Bitmap photo = MyProfileActivity.makeCircularBitmap(this.photo);
		this.activity.photoView.setImageBitmap(photo);
		this.activity.photoView.setBackgroundDrawable(this.activity.context.getResources().getDrawable(R.color.transparent));
		this.activity.photoView.setOnClickListener(this.activity.createPhotoClickListener());
		Logger.verbose("Bitmap exist in callback");
	}
}
