/*
 * Contacts repository backed by the Android ContactsContract provider. loadAllContacts fills a
 * ContactsCache in passes: contact rows sorted by upper-cased display name build the id map, key
 * map and ordered array; phone rows sorted by contact id attach numbers; then two Data-table IM
 * queries, for protocol 7 and for AppConfig.vippieProtocol, attach handles and fill the
 * number-to-lookup-key map. Single contacts, lookup keys and ids are resolved with small one-row
 * queries through the inherited resolver. Avatars come from two composite loaders, one keyed by
 * contact and one by phone number, and the contact avatar cache is cleared before listeners are
 * told of a change.
 */
package com.calrero.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;

import com.calrero.VippieApplication;
import com.calrero.util.AppConfig;
import com.calrero.util.CompositeImageLoader;
import com.calrero.util.ImageLoadCallback;
import com.calrero.util.ImageLoader;
import com.calrero.util.StringUtils;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.PhoneNumber;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implementation of {@link ContactsRepository} based on the ContactsContract API. It uses aggregate contact as entity
 * delivered to UI. For each aggregate contact all phone numbers are loaded.
 */
public class NewContactsRepository extends ContactsRepository {
	private final CompositeImageLoader contactAvatarLoader;
	private final CompositeImageLoader phoneAvatarLoader;

	NewContactsRepository() {
		Logger.b("NewContactsRepository instance");
		// Each composite is given the file-based loader first and the provider-photo loader
		// second.
		final ImageLoader[] contactLoaders = { new ContactFileAvatarLoader(), new ContactPhotoAvatarLoader() };
		contactAvatarLoader = new CompositeImageLoader(contactLoaders);
		final ImageLoader[] phoneLoaders = { new PhoneFileAvatarLoader(), new PhonePhotoAvatarLoader() };
		phoneAvatarLoader = new CompositeImageLoader(phoneLoaders);
	}

	@Override
	public Uri getContentUri() {
		return ContactsContract.Contacts.CONTENT_URI;
	}

	@Override
	protected long getContactIdByLookupKey(String lkey) {
		Uri lkUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lkey);
		Cursor cursor = resolver.query(lkUri, new String[] { Contacts._ID }, null, null, null);
		// Stays -1 when the query returns no cursor or no row, so an unknown key yields -1.
		long id = -1;
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				id = cursor.getLong(0);
			}
			cursor.close();
		}
		return id;
	}

	@Override
	protected String getLookupKey(long id) {
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
		Cursor cursor = resolver.query(uri, new String[] { Contacts.LOOKUP_KEY }, null, null, null);
		String result = null;
		// Returns null when no contact has this id.
		if (cursor.moveToFirst()) {
			result = cursor.getString(0);
		}
		cursor.close();
		return result;
	}

	@Override
	protected Contact loadContact(long id, Contact contact) {
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
		Cursor cursor1 = resolver
				.query(uri, new String[] { Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER }, null, null, null);
		// A Contact that is passed in is filled in place and returned; otherwise a new ContactData
		// is created only if the row exists, so an unknown id with a null contact yields null.
		Contact result = contact;
		if (cursor1.moveToFirst()) {
			if (null == result) {
				result = new ContactData();
				((ContactData) result).setContactId(id);
			}
			((ContactData) result).setName(cursor1.getString(0));
			// Phone rows are queried only when HAS_PHONE_NUMBER is non-zero, which saves a query
			// for contacts without numbers.
			if (cursor1.getInt(1) != 0) {
				loadPhoneNumbers(id, result);
			}
		}
		cursor1.close();
		return result;
	}

	@Override
	public Bitmap loadAvatar(Contact contact, ImageLoadCallback callback) {
		// -1 is the value the lookup methods here return for not found, so no loader runs for it.
		if (null == contact || contact.getId() == -1) {
			return null;
		}
		return contactAvatarLoader.load(contact, callback);
	}

	@Override
	public Bitmap loadPhoneAvatar(PhoneNumber phoneNumber, ImageLoadCallback callback) {
		if (null == phoneNumber)
			return null;
		return phoneAvatarLoader.load(phoneNumber, callback);
	}

	@Override
	public String getLookupKeyByPhone(String vippieNumber) {
		// The number is URI-encoded because it becomes a path segment of the filter URI; only the
		// first matching contact's lookup key is returned, or null if there is none.
		final Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(vippieNumber));
		final Cursor c = resolver.query(uri, new String[] { Contacts.LOOKUP_KEY }, null, null, null);
		String lookupKey = null;
		if (c != null) {
			if (c.moveToFirst()) {
				lookupKey = c.getString(0);
			}
			c.close();
		}
		return lookupKey;
	}

	/**
	 * Load all phone numbers for contact with provided ID and add them to the contact entry.
	 */
	protected void loadPhoneNumbers(long id, Contact contact) {
		// Rows are ordered by provider phone type; this uses the application's content resolver,
		// not the inherited resolver field.
		Cursor cursor = VippieApplication.getAppContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.NUMBER, Phone.TYPE }, Phone.CONTACT_ID + " = " + id, null, Phone.TYPE);
		while (cursor.moveToNext()) {
			String phone = cursor.getString(0);
			int type = mapPhoneType(cursor.getInt(1));
			ContactData.applyTo((ContactData) contact, phone, type);
		}
		cursor.close();
	}

	/**
	 * Maps provider phone types to the app's codes: home gives 2, mobile 3, work 4, and every
	 * other type, e.g. TYPE_FAX_WORK, gives -1.
	 */
	private int mapPhoneType(int type) {
		int newType = -1;
		switch (type) {
		case Phone.TYPE_HOME:
			newType = 2;
			break;
		case Phone.TYPE_MOBILE:
			newType = 3;
			break;
		case Phone.TYPE_WORK:
			newType = 4;
			break;
		}
		return newType;
	}

	@Override
	protected void loadAllContacts(ContactsCache cache) {
		// The upper-cased, locale-collated sort gives case-insensitive alphabetical order, which
		// becomes the order of cache.contacts.
		Cursor cursor1 = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[] { Contacts._ID,
				ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.LOOKUP_KEY,
				ContactsContract.Contacts.STARRED }, null, null,
				"UPPER(" + Contacts.DISPLAY_NAME + ") COLLATE LOCALIZED ASC");
		// maps by contact id and by lookup key
		cache.byId = new HashMap<Long, Contact>(cursor1.getCount() * 2);
		cache.byKey = new HashMap<String, Contact>(cursor1.getCount() * 2);
		// array of all contacts in display order
		cache.contacts = new Contact[cursor1.getCount()];
		// The array is sized from getCount, so idx gives each cursor row its own slot.
		int idx = 0;
		while (cursor1.moveToNext()) {
			ContactData contact = new ContactData();
			contact.setContactId(cursor1.getLong(0));
			contact.setName(cursor1.getString(1));
			// STARRED is read as an integer; any positive value counts as starred.
			contact.setStarred(cursor1.getInt(3) > 0);
			String lookup = cursor1.getString(2);
			cache.contacts[idx] = contact;
			// If two rows share a lookup key, the later contact replaces the earlier one in byKey.
			cache.byKey.put(lookup, contact);
			cache.byId.put(contact.getId(), contact);
			idx++;
		}
		cursor1.close();
		Cursor cursor2 = resolver.query(Phone.CONTENT_URI, new String[] { Phone.CONTACT_ID, Phone.NUMBER, Phone.TYPE },
				null, null, Phone.CONTACT_ID + ", " + Phone.TYPE);
		ContactData contact = null;
		while (cursor2.moveToNext()) {
			long id = cursor2.getLong(0);
			// A new byId lookup happens only when the contact id changes; e.g. rows with ids 5, 5,
			// 7 do two lookups. Rows whose id is not in the cache leave contact null and are
			// skipped.
			if (null == contact || contact.getId() != id) {
				contact = (ContactData) cache.byId.get(id);
			}
			if (null != contact) {
				int type = cursor2.getInt(2);
				String phone = cursor2.getString(1);
				int typeMapped = mapPhoneType(type);
				// Empty or missing numbers are not added.
				if (!StringUtils.isEmpty(phone)) {
					ContactData.applyTo(contact, phone, typeMapped);
				}
			}
		}
		cursor2.close();
		// Both IM passes depend on byId being filled by the contact query above; loadAll also
		// builds cache.byNumber.
		loadSipContacts(cache);
		loadAll(cache);
	}

	private void loadAll(ContactsCache cache) {
		Cursor cursor;
		cursor = null;
		// Selects Data rows whose MIME type is the IM item type and whose DATA6 column, the
		// custom-protocol column of IM rows, equals the app protocol string.
		final String[] args = new String[] { ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE,
				AppConfig.vippieProtocol };
		try {
			cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[] {
					ContactsContract.CommonDataKinds.Im.CONTACT_ID, ContactsContract.CommonDataKinds.Im.DATA,
					ContactsContract.Data.LOOKUP_KEY}, ContactsContract.Data.MIMETYPE + " = ? AND "
					+ ContactsContract.Data.DATA6+ " = ?", args, ContactsContract.CommonDataKinds.Im.CONTACT_ID);
			// byNumber maps each handle to its contact's lookup key, and a repeated handle keeps
			// the last key; it is assigned only after the query succeeds.
			cache.byNumber = new HashMap<String, String>(cursor.getCount());
			ContactData contactData = null;
			while (cursor.moveToNext()) {
				long id = cursor.getLong(0);
				if (contactData == null || contactData.getId() != id) {
					contactData = (ContactData) cache.byId.get(id);
				}
				if (contactData != null) {
					String phone = cursor.getString(1);
					// Handles from this pass are added with the fixed type 6, independent of
					// mapPhoneType.
					ContactData.applyTo(contactData, phone, 6);
					String lookup = cursor.getString(2);
					cache.byNumber.put(phone, lookup);

				}
			}
		} catch (Exception e) {
			Logger.c(e);
		}
		finally {
			if(cursor != null) {
				cursor.close();
			}
		}
	}

	private void loadSipContacts(ContactsCache cache) {
		Cursor cursor;
		cursor = null;
		// Matches IM rows whose standard PROTOCOL value is 7, ordered by contact id so the
		// id-change check below can reuse the last lookup.
		final String[] args = new String[] { ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE,
				String.valueOf(7) };
		try {
			cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[] {
					ContactsContract.CommonDataKinds.Im.CONTACT_ID, ContactsContract.CommonDataKinds.Im.DATA,
					ContactsContract.CommonDataKinds.Im.PROTOCOL },
					ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.CommonDataKinds.Im.PROTOCOL
							+ " = ?", args, ContactsContract.CommonDataKinds.Im.CONTACT_ID + ", "
							+ ContactsContract.CommonDataKinds.Im.PROTOCOL);
			ContactData contact = null;
			while (cursor.moveToNext()) {
				long id = cursor.getLong(0);
				if (null == contact || contact.getId() != id) {
					contact = (ContactData) cache.byId.get(id);
				}
				if (null != contact) {
					String phone = cursor.getString(1);
					int type = cursor.getInt(2);
					// mapImStatus returns -1 for any input, so each of these handles is applied
					// with type -1.
					int typeMapped = mapImStatus(type);
					ContactData.applyTo(contact, phone, typeMapped);
				}
			}
		} catch (Exception e) {
			Logger.c(e);
		}
		finally {
			if(cursor != null) {
				cursor.close();
			}
		}
	}

	private int mapImStatus(int type) {
		return -1;
	}

	@Override
	public long getLastContactId() {
		Cursor cursor = resolver.query(getContentUri(), new String[] { Contacts._ID }, null, null, null);
		// Returns the id of the last row in the provider's default order, or -1 when there is no row.
		long id = -1;
		if (cursor.moveToLast()) {
			id = cursor.getLong(0);
		}
		cursor.close();
		return id;
	}

	@Override
	public boolean deleteContact(Contact selectedContact) {
		final ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		// Deleting by CONTACT_ID removes every raw contact joined into the aggregate, which
		// removes the aggregate itself.
		final String[] args = new String[] { String.valueOf(selectedContact.getId()) };
		operationList.add(ContentProviderOperation.newDelete(RawContacts.CONTENT_URI)
				.withSelection(RawContacts.CONTACT_ID + "=?", args).build());
		try {
			// Returns true once the batch is applied, even if no rows matched; only the two caught
			// exceptions lead to false.
			resolver.applyBatch(ContactsContract.AUTHORITY, operationList);
			return true;
		} catch (RemoteException e) {
			Logger.c("Error while deleting", e);
		} catch (OperationApplicationException e) {
			Logger.c("Error while deleting", e);
		}
		return false;
	}

	@Override
	public String getInsertIntentKey(String key) {
		// Maps the app's own insert-extra names to the ContactsContract Intents.Insert keys; any
		// other name throws IllegalArgumentException.
		if ("intent_insert_name".equals(key)) {
			key = ContactsContract.Intents.Insert.NAME;
		} else if ("intent_insert_email".equals(key)) {
			key = ContactsContract.Intents.Insert.EMAIL;
		} else if ("intent_insert_phone".equals(key)) {
			key = ContactsContract.Intents.Insert.PHONE;
		} else if ("intent_insert_im_protocol".equals(key)) {
			key = ContactsContract.Intents.Insert.IM_PROTOCOL;
		} else if ("intent_insert_im_handle".equals(key)) {
			key = ContactsContract.Intents.Insert.IM_HANDLE;
		} else {
			throw new IllegalArgumentException();
		}
		return key;
	}

	@Override
	protected void notifyListeners() {
		// The contact avatar cache is emptied before listeners run, so it is already clear when
		// they react; the phone avatar cache is not cleared here.
		contactAvatarLoader.clearCache();
		super.notifyListeners();
	}

	@Override
	public boolean hasAvatarFor(String vippieNumber) {
		// Only the contact-keyed composite is consulted, using the given number as the key.
		return contactAvatarLoader.hasAvatar(vippieNumber);
	}

	@Override
	public int setStarred(Contact contact, boolean starred) {
		final ContentValues values = new ContentValues();
		// STARRED is written as 1 or 0; the returned row count is 0 when no contact has this id.
		values.put(ContactsContract.Contacts.STARRED, starred ? 1 : 0);
		final String where = ContactsContract.Contacts._ID + "=?";
		final String[] whereParameters = new String[] { "" + contact.getId() };
		return resolver.update(Contacts.CONTENT_URI, values, where, whereParameters);
	}

}
