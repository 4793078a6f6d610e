/*
 * Reads contacts from the platform contacts provider through subclasses chosen by SDK level, and
 * keeps a local "contacts" table linking a contact's lookup key to a SIP login or number. One
 * shared instance caches every contact in memory on first use, overlaying SIP URIs from that
 * table; a change made through updateContact clears the cache and notifies registered listeners.
 * Number lookups try the SIP table, then the provider's phone index, then the cached number map.
 */
package com.calrero.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;

import com.calrero.DatabaseHelper;
import com.calrero.VippieApplication;
import com.calrero.util.AppConfig;
import com.calrero.util.ImageLoadCallback;
import com.calrero.util.StringUtils;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactsListener;
import com.voipswitch.contacts.ContactsProvider;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class ContactsRepository implements ContactsProvider {

	private static ContactsRepository instance;
	
	/**
	 * Column order matters: readContact reads index 1 as the SIP login and index 2 as the SIP
	 * number.
	 */
	private static final String[] projection = new String[] {
		"key","sip_login","sip_number"
	};
	
	protected ContentResolver resolver;
	
	private ContactsChangeObserver observer;
	private SQLiteDatabase database;
	private ContactsCache cache = new ContactsCache();
	/**
	 * The copy-on-write set lets listeners add or remove themselves while notifyListeners
	 * iterates, and ignores duplicate registrations.
	 */
	private CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
	
	protected ContactsRepository() {
		
		init();
	}
	
	public static ContactsRepository getInstance() {
		synchronized(ContactsRepository.class) {
			if(instance == null) {
				// SDK level 5 or above gets NewContactsRepository, older levels
				// LegacyContactsRepository; the class lock makes concurrent first calls build only
				// one instance.
				if(AppConfig.getSdkVersion() >= 5) {
					instance = new NewContactsRepository();
				} else {
					instance = new LegacyContactsRepository();
				}
			}			
		}
		
		return instance;
	}
	
	@Override
	public void addListener(ContactsListener listener) {
		listeners.add(listener);
	}
	
	@Override
	public void removeListener(ContactsListener listener) {
		listeners.remove(listener);
	}		

	public void init() {
		
		// Setup runs only while the static instance is still unset, which holds inside the
		// constructor of the first instance built by getInstance.
		if(instance == null) {
		
			resolver = VippieApplication.getAppContentResolver();
					
			observer = new ContactsChangeObserver(this,null);
			resolver.registerContentObserver(getContentUri(), true, observer);
			
			database = DatabaseHelper.getDatabase();
			
			clearCache();		
		}
	}

	public abstract long getLastContactId();
	
	protected abstract Uri getContentUri();

	protected abstract void loadAllContacts(ContactsCache cache);
	
	protected abstract long getContactIdByLookupKey(String lookupKey);

	protected abstract String getLookupKeyByPhone(String number);

	protected abstract String getLookupKey(long id);
	
	protected abstract Contact loadContact(long id,Contact contact);
	
	public abstract int setStarred(Contact contact, boolean starred);
	
	@Override
	public void updateContact(Contact contact) { 
		
		boolean refresh;
		
		String key = getLookupKey(contact.getId());		
		boolean exists = hasContact(key);
		SipUri sip = contact.getSipUri();
		
		// Four cases: no SIP URI and no row does nothing; no SIP URI with a row deletes the row;
		// with a SIP URI the row is updated or inserted. Every case but the first clears the cache
		// and notifies listeners.
		if(sip == null) {
			if(exists) {
				deleteContactRow(key);
				refresh = true;
			} else {
				refresh = false;
			}
		} else {
			if(exists) {
				updateSipNumber(key,sip.getSipNumber());
			} else {
				insertContact(key,sip.getSipNumber());
			}
			
			refresh = true;
		}
		
		if(refresh) {
			clearCache();
			notifyListeners();
		}
	}
	
	@Override
	public Intent getEditIntent(Contact contact) {
		
		final Uri uri = ContentUris.withAppendedId(getContentUri(),contact.getId());
		
		return new Intent(Intent.ACTION_EDIT,uri);
	}
	
	@Override
	public Intent getInsertIntent() {
		
		return new Intent(Intent.ACTION_INSERT,getContentUri());
	}
	
	@Override
	public Intent getPickIntent() {
		
		return new Intent(Intent.ACTION_PICK,getContentUri());
	}
	
	@Override
	public Contact getLastContact() {
		
		return getContact(getLastContactId(),true);
	}	
	
	@Override
	public Contact getContact(long id,boolean useCache) {
		
		Contact contact;
		
		Map byId = cache.byId;
		// The cache is used only when asked for and fully loaded; otherwise, or on a miss, the
		// contact is loaded from the provider and its SIP row merged in, and negative ids or ids
		// without a lookup key give null.
		if(useCache && cache.loaded && byId != null) {
			contact = (Contact)byId.get(id);
		} else {
			contact = null;
		}
		
		if(contact == null) {
			if(id >= 0) {
				String lookupKey = getLookupKey(id);
				if(lookupKey != null) {
					contact = loadContactByKey(lookupKey,id,loadContact(id,null));
				}
			}
		}
		
		return contact;
	}
	
	/**
	 * Synchronized with clearCache so a load cannot interleave with a reset; the provider fills
	 * the cache first because loadAll looks contacts up in cache.byId.
	 */
	public synchronized void ensureCached() {
		
		if(!cache.loaded) {
			Logger.verbose("ContactsRepository: Caching contacts...");
			long start = System.currentTimeMillis();
			
			loadAllContacts(cache);
			
			loadAll(cache);
			
			cache.loaded = true;
			
			long timeSpent = System.currentTimeMillis() - start;
			Logger.verbose("ContactsRepository: Caching contacts took: " + timeSpent + "ms");
		} 
	}

	public synchronized void clearCache() {
		
		// contacts becomes an empty array rather than null, and the next getContacts call triggers
		// a full reload.
		cache.loaded = false;
		cache.byId = null;
		cache.byKey = null;
		cache.contacts = new Contact[0];
	}

	@Override
	public Contact[] getContacts() {
		
		ensureCached();
		
		return cache.contacts;
	}

	@Override
	public Contact findContactByNumber(String number, boolean useCache) {
		
		ContactData contact;
		int type = -1;
		
		String key = queryKeyBySip(number);
		
		// The type passed to ContactData.applyTo records the last lookup tried: -1 for a SIP table
		// match, 1 after the provider phone lookup, 6 after the cached number map, even when that
		// map has no key either.
		if(key == null)
		{
			try {
				key = getLookupKeyByPhone(number);
				type = 1;
				if(key == null) {
					key = lookupCachedKey(number);
					type = 6;
				}			
			} catch(Exception e) {
				Logger.verbose(e);
			}
		}
		
		Contact cached;
		
		if(key != null) {
			cached = getContact(getContactIdByLookupKey(key),useCache);
		} else {
			cached = null;
		}
		
		// With no stored contact a new ContactData is returned, so the result is never null; a
		// blank number leaves it without number data.
		if(cached == null) {
			contact = new ContactData();
		
			if(!StringUtils.isBlank(number)) {
				ContactData.applyTo(contact, number, type);
			}
		} else {
			contact = (ContactData)cached;
		}
		
		return contact;		
	}
	
	private String lookupCachedKey(String number) {
		
		String key;
		
		if(cache.byNumber != null) {
			key = (String)cache.byNumber.get(number);
		} else {
			key = null;
		}
		
		return key;
	}

	private String queryKeyBySip(String number) {
		
		String key;
		
		// Matches the SIP login, the SIP number, or the SIP number with a leading plus, so "4812"
		// finds a row stored as "+4812"; LIKE also treats % and _ in the number as wildcards.
		Cursor cursor = database.query(true,"contacts",new String[] {"key"},"sip_login LIKE ? OR sip_number LIKE ? OR sip_number LIKE ?",
				new String[] {number,number,'+'+number},null,null,null,null);
		if(cursor.moveToFirst()) {
			key = cursor.getString(0);
		} else {
			key = null;
		}		

		cursor.close();
		
		return key;
	}

	private Contact loadContactByKey(String key,long id, Contact contact) {
		
		Cursor cursor = database.query(true,"contacts",projection,"key LIKE ?",
				new String[] {key},null,null,null,null);
		if(cursor.moveToFirst()) {
			readContact(cursor,key,id < 0?getContactIdByLookupKey(key):id,contact);
		}		

		cursor.close();
		
		return contact;
	}	

	private void loadAll(ContactsCache cache) {

		Cursor cursor = database.query(true,"contacts",projection,
				null,null,null,null,null,null);
		while(cursor.moveToNext()) {
			String key = cursor.getString(0);
			long id = resolveId(key,cache);
			// Rows whose contact is not in cache.byId pass null and get no SIP URI, while rows
			// whose key resolves to a negative id are deleted by readContact.
			readContact(cursor, key, id, (Contact) cache.byId.get(Long.valueOf(id)));
		}
		
		cursor.close();
	}

	private long resolveId(String key, ContactsCache cache) {
		
		Contact temp;
		long result;
		
		// The cached key map is tried first; the provider is queried only when it has no entry.
		if(cache.byKey != null && (temp = (Contact)cache.byKey.get(key)) != null) {
			result = temp.getId();			
		} else {
			result = -1;
		}
		
		if(result<0) {
			result = getContactIdByLookupKey(key);
		}
		
		return result;
	}

	private Contact readContact(Cursor cursor,String key, long id,Contact cached) {
		
		if(id >= 0) {
			if(cached != null) {				
				String sip = cursor.getString(1);
				String uri = cursor.getString(2);
				// The stored SIP number wins; the login is used only when the number column is
				// null or empty.
				String number = isEmpty(uri)?sip:uri;
				
				cached.setSipUri(SipUri.parse(number));
			}
		} else {
			deleteContactRow(key);			
		}

		return cached;		
	}
	
	private boolean hasContact(String key) {
		
		boolean exists;
		
		Cursor cursor = database.query(true, "contacts", new String[] {"key"},
				"key LIKE ?", new String[] {key},null,null,null,null);
		exists = cursor.moveToFirst();
		
		cursor.close();
		
		return exists;
	}
	
	private void updateSipNumber(String key, String number) {
		
		ContentValues values = new ContentValues();
		// A null number leaves sip_number unchanged on update and unset on insert.
		if(number != null) {
			values.put("sip_number", number);
		}				
		database.update("contacts", values, "key LIKE ?", new String[]{key});
	}
	
	private void insertContact(String key, String number) {
		
		ContentValues values = new ContentValues();
		values.put("key", key);
		if(number != null) {
			values.put("sip_number",number);
		}
		database.insert("contacts", null, values);
	}

	private void deleteContactRow(String key) {
		
		database.delete("contacts", "key LIKE ?", new String[] {key});		
	}	
	
	protected static boolean isEmpty(String str) {
		
		return str == null || str.length() == 0;
	}
	
	protected void notifyListeners() {
		
		Iterator it = listeners.iterator();
		while(it.hasNext()) {
			ContactsListener listener = (ContactsListener)it.next();
			listener.onContactsChanged();		
		}
	}
	
	/**
	 * The signed-in account, by its login; null while no account is signed in.
	 */
	@Override
	public Contact getCurrentUser() {
		
		String login = VippieApplication.getSettings().getLogin();
		if(isEmpty(login)) {
			return null;
		}
		ContactData user = new ContactData();
		user.setName(login);
		return user;
	}
	
	@Override
	public abstract Bitmap loadAvatar(Contact contact,ImageLoadCallback loadCallback);	
}
