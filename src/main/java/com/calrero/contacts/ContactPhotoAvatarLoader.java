/*
 * Image loader that decodes the photo the Android contacts provider holds for a contact id; it
 * returns null when the provider has no photo stream.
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

import java.io.IOException;
import java.io.InputStream;

class ContactPhotoAvatarLoader implements ImageLoader {

	@Override
	public boolean isPersistent() {
		return true;
	}

	@Override
	public Bitmap load(Object key) {
		// Only Contact keys are accepted; any other type fails the cast.
		return loadBitmap((Contact) key);
	}

	public Bitmap loadBitmap(Contact contact) {
		Bitmap avatar = null;
		final long id = contact.getId();
		final Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
		final InputStream is = Contacts.openContactPhotoInputStream(VippieApplication.getAppContentResolver(), uri);
		if (is != null) {
			try {
				avatar = BitmapFactory.decodeStream(is);
			} finally {
				// Close errors are swallowed, so a bitmap that was already decoded is still
				// returned.
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
		}
		return avatar;
	}
}
