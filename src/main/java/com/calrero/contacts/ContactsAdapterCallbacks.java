package com.calrero.contacts;

import android.graphics.Bitmap;

import com.voipswitch.contacts.Contact;

/**
 * Everything a contacts list adapter asks of its host: clicks, menus, avatars and the per-contact
 * default avatar resource.
 */
public interface ContactsAdapterCallbacks extends ContactClickListener, ContactMenuListener {
	Bitmap getAvatar(Contact c);

	boolean isSelectable(Contact c);

	int getDefaultAvatarRes(Contact c);
}
