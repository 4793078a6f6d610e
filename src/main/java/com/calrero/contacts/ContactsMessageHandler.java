/*
 * Runs the fragment's queued work on the main thread, chosen by message code. Code 1 shows the
 * result the loader thread left in contacts, 2 and 3 start a new load, and 4 refreshes the list.
 */
package com.calrero.contacts;

import android.os.Handler;
import android.os.Message;

import com.voipswitch.util.Logger;

class ContactsMessageHandler extends Handler {
	
	final ContactPickerLauncher fragment;

	ContactsMessageHandler(ContactPickerLauncher fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		
		case 1:
			// Recycles the array shown before, then shows the new one and reapplies the search
			// text and the saved scroll position.
			fragment.contactsList.setMessage(null);
			// recycle previously loaded contacts
			if (fragment.loadedContacts != null) {
				fragment.entryPool.recycleEntries(fragment.loadedContacts);
			}
			fragment.loadedContacts = fragment.contacts;
			fragment.contactsList.setContacts(fragment.contacts);
			fragment.contactsList.setFilter(fragment.filterText);
			fragment.restoreListState();
			break;
		
		case 2:
			fragment.reloadContacts(true);
			break;
		
		case 3:
			fragment.reloadContacts(false);
			break;
		
		case 4:
			Logger.trace("Contacts: data set changed");
			fragment.contactsList.refresh();
			break;

		default:
			break;
		}
	}
}
