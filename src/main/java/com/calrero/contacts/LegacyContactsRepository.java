/*
 * Reads contacts from the People/Phones provider through the inherited resolver and turns rows
 * into ContactData objects. loadAllContacts fills the cache in two passes: first the people, in
 * order of upper-cased name, then every phone row, each attached to its owner found by person id.
 * Single-contact reads, starring and deleting address one person by appending its id to
 * People.CONTENT_URI. Lookups by phone number go through the Phones filter URI, and the avatar
 * methods build on that lookup before decoding the photo.
 */
package com.calrero.contacts;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Contacts.Intents;
import android.provider.Contacts.People;
import android.provider.Contacts.Phones;

import com.calrero.util.ImageLoadCallback;
import com.calrero.util.StringUtils;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.PhoneNumber;
import com.voipswitch.util.Logger;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Implementation of {@link ContactsRepository} over the People/Phones provider of Android before
 * API level 5. That provider has no lookup keys, so a person's id in text form stands as its key.
 * Photos are read at once, so the load callbacks are never needed.
 */
@SuppressWarnings("deprecation")
public class LegacyContactsRepository extends ContactsRepository {

	LegacyContactsRepository() {
		Logger.debug("LegacyContactsRepository instance");
	}

	@Override
	protected Uri getContentUri() {
		return People.CONTENT_URI;
	}

	@Override
	public long getLastContactId() {
		// Rows come sorted by ascending id, so the last row holds the highest id; an empty table
		// leaves -1.
		Cursor cursor = resolver.query(People.CONTENT_URI, new String[] { People._ID }, null, null, People._ID + " ASC");
		long id = -1;
		if (cursor.moveToLast()) {
			id = cursor.getLong(0);
		}
		cursor.close();
		return id;
	}

	@Override
	protected long getContactIdByLookupKey(String lookupKey) {
		long id;
		try {
			// A key that is not a number, such as "abc", is not a valid id here and gives -1.
			id = Long.parseLong(lookupKey);
		} catch (NumberFormatException e) {
			return -1;
		}
		// A numeric key counts only while that person still exists, so "12" for a deleted person
		// gives -1.
		return getLookupKey(id) != null ? id : -1;
	}

	@Override
	protected String getLookupKey(long id) {
		Cursor cursor = resolver.query(ContentUris.withAppendedId(People.CONTENT_URI, id),
				new String[] { People._ID }, null, null, null);
		String key = null;
		// A null cursor or no row yields a null key; otherwise the key is the id as text, e.g. 12
		// gives "12".
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				key = String.valueOf(cursor.getLong(0));
			}
			cursor.close();
		}
		return key;
	}

	@Override
	protected String getLookupKeyByPhone(String number) {
		// The number is encoded so that characters such as + or # stay part of the path segment.
		// Only the first matching row's person is used.
		Uri uri = Uri.withAppendedPath(Phones.CONTENT_FILTER_URL, Uri.encode(number));
		Cursor cursor = resolver.query(uri, new String[] { Phones.PERSON_ID }, null, null, null);
		String key = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				key = String.valueOf(cursor.getLong(0));
			}
			cursor.close();
		}
		return key;
	}

	@Override
	protected Contact loadContact(long id, Contact contact) {
		Cursor cursor = resolver.query(ContentUris.withAppendedId(People.CONTENT_URI, id),
				new String[] { People.NAME, People.STARRED }, null, null, null);
		// A passed contact is filled in place. A new ContactData is made only when the person row
		// exists, so a missing person returns the passed contact unchanged, or null.
		Contact result = contact;
		if (cursor.moveToFirst()) {
			if (result == null) {
				result = new ContactData();
				((ContactData) result).setContactId(id);
			}
			((ContactData) result).setName(cursor.getString(0));
			result.setStarred(cursor.getInt(1) > 0);
			// Numbers are added in order of their provider type.
			Cursor phones = resolver.query(Phones.CONTENT_URI, new String[] { Phones.NUMBER, Phones.TYPE },
					Phones.PERSON_ID + " = ?", new String[] { String.valueOf(id) }, Phones.TYPE);
			while (phones.moveToNext()) {
				addPhone((ContactData) result, phones.getString(0), phones.getInt(1));
			}
			phones.close();
		}
		cursor.close();
		return result;
	}

	@Override
	protected void loadAllContacts(ContactsCache cache) {
		Cursor people = resolver.query(People.CONTENT_URI, new String[] { People._ID, People.NAME, People.STARRED },
				null, null, "UPPER(" + People.NAME + ") ASC");
		// Both maps get twice the row count as initial capacity, which keeps them from growing
		// while they are filled.
		cache.byId = new HashMap<Long, Contact>(people.getCount() * 2);
		cache.byKey = new HashMap<String, Contact>(people.getCount() * 2);
		cache.byNumber = new HashMap<String, String>();
		// The array keeps the cursor's name order; idx is the next free slot.
		cache.contacts = new Contact[people.getCount()];
		int idx = 0;
		while (people.moveToNext()) {
			ContactData contact = new ContactData();
			contact.setContactId(people.getLong(0));
			contact.setName(people.getString(1));
			contact.setStarred(people.getInt(2) > 0);
			cache.contacts[idx++] = contact;
			cache.byId.put(contact.getId(), contact);
			// The key is the id as text, the same form getLookupKey returns.
			cache.byKey.put(String.valueOf(contact.getId()), contact);
		}
		people.close();
		Cursor phones = resolver.query(Phones.CONTENT_URI, new String[] { Phones.PERSON_ID, Phones.NUMBER, Phones.TYPE },
				null, null, Phones.PERSON_ID + ", " + Phones.TYPE);
		while (phones.moveToNext()) {
			// Phone rows whose person was not loaded in the first pass find no contact and are
			// skipped.
			ContactData contact = (ContactData) cache.byId.get(phones.getLong(0));
			if (contact != null) {
				addPhone(contact, phones.getString(1), phones.getInt(2));
			}
		}
		phones.close();
	}

	/**
	 * Empty numbers are dropped; the provider's home, mobile and work types become the app's 2, 3
	 * and 4, any other type -1, as in NewContactsRepository.
	 */
	private void addPhone(ContactData contact, String number, int type) {
		if (StringUtils.isEmpty(number)) {
			return;
		}
		int mapped;
		switch (type) {
		case Phones.TYPE_HOME:
			mapped = 2;
			break;
		case Phones.TYPE_MOBILE:
			mapped = 3;
			break;
		case Phones.TYPE_WORK:
			mapped = 4;
			break;
		default:
			mapped = -1;
			break;
		}
		ContactData.applyTo(contact, number, mapped);
	}

	@Override
	public int setStarred(Contact contact, boolean starred) {
		ContentValues values = new ContentValues();
		values.put(People.STARRED, starred ? 1 : 0);
		// Returns the count of updated rows, e.g. 1 when the person exists and 0 when it does not.
		return resolver.update(ContentUris.withAppendedId(People.CONTENT_URI, contact.getId()), values, null, null);
	}

	@Override
	public boolean deleteContact(Contact contact) {
		// True only if the provider reports at least one deleted row.
		return resolver.delete(ContentUris.withAppendedId(People.CONTENT_URI, contact.getId()), null, null) > 0;
	}

	@Override
	public Bitmap loadAvatar(Contact contact, ImageLoadCallback callback) {
		// The photo is read at once and returned, so the callback is not used.
		if (contact == null || contact.getId() < 0) {
			return null;
		}
		return loadPhoto(contact.getId());
	}

	@Override
	public Bitmap loadPhoneAvatar(PhoneNumber phoneNumber, ImageLoadCallback callback) {
		if (phoneNumber == null) {
			return null;
		}
		// The user part of the number's SIP URI is the phone number looked up.
		long id = findPersonId(phoneNumber.getSipUri().getUser());
		return id < 0 ? null : loadPhoto(id);
	}

	@Override
	public boolean hasAvatarFor(String number) {
		long id = findPersonId(number);
		// The whole photo is decoded just to learn whether one exists.
		return id >= 0 && loadPhoto(id) != null;
	}

	private long findPersonId(String number) {
		String key = number != null ? getLookupKeyByPhone(number) : null;
		// Keys from getLookupKeyByPhone are always a long written in decimal, so parsing cannot
		// fail.
		return key != null ? Long.parseLong(key) : -1;
	}

	private Bitmap loadPhoto(long id) {
		Bitmap photo = null;
		// A person without a photo gives a null stream and so a null bitmap. A failure to close
		// the stream is only logged, and the decoded bitmap is still returned.
		InputStream in = People.openContactPhotoInputStream(resolver, ContentUris.withAppendedId(People.CONTENT_URI, id));
		if (in != null) {
			photo = BitmapFactory.decodeStream(in);
			try {
				in.close();
			} catch (Exception e) {
				Logger.debug(e);
			}
		}
		return photo;
	}

	@Override
	public String getInsertIntentKey(String key) {
		// Maps the app's own key names to the legacy insert-intent extras; any other key throws
		// IllegalArgumentException.
		if ("intent_insert_name".equals(key)) {
			key = Intents.Insert.NAME;
		} else if ("intent_insert_email".equals(key)) {
			key = Intents.Insert.EMAIL;
		} else if ("intent_insert_phone".equals(key)) {
			key = Intents.Insert.PHONE;
		} else if ("intent_insert_im_protocol".equals(key)) {
			key = Intents.Insert.IM_PROTOCOL;
		} else if ("intent_insert_im_handle".equals(key)) {
			key = Intents.Insert.IM_HANDLE;
		} else {
			throw new IllegalArgumentException();
		}
		return key;
	}
}
