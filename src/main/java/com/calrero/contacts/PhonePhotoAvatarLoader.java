/*
 * Image loader that maps a phone number to its contact through the contact store, using the user
 * part of the SIP URI, and decodes that contact's provider photo; it returns null if no contact
 * matches or the contact has no photo.
 */
package com.calrero.contacts;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

import com.calrero.VippieApplication;
import com.calrero.util.ImageLoader;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.PhoneNumber;

import java.io.IOException;
import java.io.InputStream;

class PhonePhotoAvatarLoader implements ImageLoader {

	@Override
	public boolean isPersistent() {
		return true;
	}

	@Override
	public Bitmap load(Object key) {
		return loadBitmap((PhoneNumber) key);
	}

	public Bitmap loadBitmap(PhoneNumber phone) {
		Bitmap avatar = null;
		final String number = phone.getSipUri().getUser();
		final Contact shortContact = VippieApplication.getContactStore().findContact(number, true);
		if (shortContact != null) {
			final long id = shortContact.getId();
			// Uses the found contact's id, so the photo comes from the same provider source that
			// ContactPhotoAvatarLoader reads.
			final Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
			final InputStream is = Contacts.openContactPhotoInputStream(VippieApplication.getAppContentResolver(), uri);
			if (is != null) {
				try {
					avatar = BitmapFactory.decodeStream(is);
				} finally {
					try {
						is.close();
					} catch (IOException e) {
						// ignore
					}
				}
			}
		}
		return avatar;
	}

}
