/*
 * Image loader that reads an avatar file for a single phone number: the number from its SIP URI is
 * normalized, resolved to a login, the login mapped to a file path, and that file decoded into a
 * bitmap. Unlike the other loaders shown with it, it reports itself non-persistent. It returns
 * null when no login resolves, the path equals the text "null", or the file cannot be opened.
 */
package com.calrero.contacts;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calrero.VippieApplication;
import com.calrero.features.avatar.AvatarLoader;
import com.calrero.sip.ContactUtils;
import com.calrero.util.ImageLoader;
import com.voipswitch.contacts.PhoneNumber;
import com.voipswitch.util.Logger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class PhoneFileAvatarLoader implements ImageLoader {

	@Override
	public boolean isPersistent() {
		return false;
	}

	@Override
	public Bitmap load(Object key) {
		return loadBitmap((PhoneNumber) key);
	}

	public Bitmap loadBitmap(PhoneNumber phone) {
		Bitmap result = null;
		Logger.b(String.format("AvatarManagerImageLoader load for phone: %s", phone.getSipUri()));
		AvatarLoader avatarLoader = VippieApplication.getSipManager().getAvatarLoader();
		String phoneNumber = ContactUtils.normalizeNumber(phone.getSipUri().getNumber());
		final String login = VippieApplication.getSipManager().getLoginResolver().resolveLogin(phoneNumber);
		Logger.b(String.format("AvatarManagerImageLoader login:%s for normalized phone:%s", login, phoneNumber));
		// A null login skips the file lookup entirely, leaving the result null.
		if (login != null) {
			final String imageFilePath = avatarLoader.getAvatarFile(login);
			Logger.b(String.format("AvatarManagerImageLoader load login:%s file:%s phone:%s", login, imageFilePath,
					phone));
			if (!"null".equals(imageFilePath)) {

				try {
					BufferedInputStream istream = new BufferedInputStream(new FileInputStream(imageFilePath));
					try {
						if (istream != null) {
							result = BitmapFactory.decodeStream(istream);
						}
					} finally {
						// The inner finally closes the stream after decoding; the outer catch
						// handles only a failure to open, where there is no stream to close.
						try {
							istream.close();
						} catch (IOException e) {
							Logger.d("MessagesThreadsListAdapter: error closing file from path: " + imageFilePath, e);
						}
					}
				} catch (FileNotFoundException e) {
					Logger.d("MessagesThreadsListAdapter: error reading file from path: " + imageFilePath, e);
				}
			}
		}
		return result;
	}

}
