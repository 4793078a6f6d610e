/*
 * Image loader that turns a Contact into a bitmap read from an avatar file on disk: the contact's
 * phone numbers are resolved to a login, the login to a file path, and that file is decoded. It
 * reports itself persistent and returns null when the contact has no phone list, the path is the
 * text "null", or the file cannot be opened.
 */
package com.calrero.contacts;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calrero.VippieApplication;
import com.calrero.features.avatar.AvatarLoader;
import com.calrero.util.ImageLoader;
import com.voipswitch.contacts.Contact;
import com.voipswitch.util.Logger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

class ContactFileAvatarLoader implements ImageLoader {

	@Override
	public boolean isPersistent() {
		return true;
	}

	@Override
	public Bitmap load(Object key) {
		// The key must be a Contact; any other type throws ClassCastException.
		return loadBitmap((Contact) key);
	}

	public Bitmap loadBitmap(Contact contact) {
		Bitmap result = null;
		AvatarLoader avatarLoader = VippieApplication.getSipManager().getAvatarLoader();
		List phones = contact.getPhoneNumbers();
		if (phones != null) {
			final String login = VippieApplication.getSipManager().getLoginResolver().resolveLoginFromNumbers(phones);
			final String imageFilePath = avatarLoader.getAvatarFile(login);
			if (!"null".equals(imageFilePath)) {

				BufferedInputStream istream = null;
				try {
					istream = new BufferedInputStream(new FileInputStream(imageFilePath));
					if (istream != null) {
						result = BitmapFactory.decodeStream(istream);
					}
				} catch (FileNotFoundException e) {
					Logger.d("MessagesThreadsListAdapter: error reading file from path: " + imageFilePath, e);
				} finally {
					if (istream != null) {
						try {
							istream.close();
						} catch (IOException e) {
							Logger.d("MessagesThreadsListAdapter: error closing file from path: " + imageFilePath, e);
						}
					}
				}
			}
		}
		return result;
	}

}
