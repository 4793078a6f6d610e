/*
 * Rebuilds list content when a group selection changes: it takes every contact from the store,
 * keeps those with at least one number matching the group, and appends a pooled entry for each to
 * the caller's list, which is not cleared first.
 */
package com.calrero.contacts;

import com.calrero.VippieApplication;
import com.voipswitch.contacts.Contact;

import java.util.List;

class ContactListBuilder implements ContactsSelectionListener {

	private ContactEntryPool converter;
	private ContactActionHandler handler;
	
	public ContactListBuilder(ContactActionHandler handler, ContactEntryPool converter) {
		
		this.converter = converter;
		this.handler = handler;		
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onSelectionChanged(List l, int group) {
		addAll(filterByGroup(getAllContacts(),group),l);
		
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private void addAll(Contact[] all, List l) {
		for(int i=0;i<all.length;i++) {
			l.add(converter.obtainEntry(all[i], handler));
		}
	}

	private Contact[] getAllContacts() {
		return VippieApplication.getContactStore().getContacts();
	}

	/**
	 * Two passes size the result exactly: with five contacts of which two match, the first pass
	 * counts 2 and the second fills a two-element array in the original order.
	 */
	private Contact[] filterByGroup(Contact[] all,int group) {
		
		int count = 0;
		
		for(Contact contact:all) {
			if(matchesGroup(contact,group)) {
				++count;
			}
		}
		
		Contact[] result = new Contact[count];
		int index=0;
		
		for(Contact contact:all) {
			if(matchesGroup(contact,group)) {								
				result[index++] = contact;
			}
		}
		
		return result; 
	}

	private boolean matchesGroup(Contact contact, int group) {
		
		return PhoneNumberLabels.countMatching(contact,group) > 0;
	}
}
