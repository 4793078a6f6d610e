package com.calrero.contacts;

import com.voipswitch.contacts.Contact;

import java.util.Map;

/**
 * Holds the repository's loaded contacts, their lookup maps by key, id and number, and whether
 * loading has completed.
 */
public class ContactsCache {
		
	public Contact[] contacts;
	public Map byKey;
	public Map byId;
	public Map byNumber;
	
	public boolean loaded;
	
	protected ContactsCache() {
	}
}
