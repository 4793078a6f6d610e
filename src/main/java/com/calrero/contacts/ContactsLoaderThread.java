/*
 * Builds the contact entries off the main thread. Each source appends to one shared list in turn,
 * the result is stored as an array in the fragment's contacts field, and message 1 asks the
 * fragment's handler to show it. destroy detaches a running load by clearing its handler and
 * sources.
 */
package com.calrero.contacts;

import android.os.Handler;
import android.os.Message;

import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

class ContactsLoaderThread extends Thread {
	
	final ContactPickerLauncher fragment;
	private Handler handler;
	private int numberTypesFilter;
	private ContactsSelectionListener[] sources;

	public ContactsLoaderThread(ContactPickerLauncher fragment,
			Handler handler, int numberTypesFilter,
			ContactsSelectionListener[] sources) {
		this.fragment = fragment;
		this.handler = handler;
		this.numberTypesFilter = numberTypesFilter;
		this.sources = sources;
	}

	/**
	 * Overrides Thread.destroy only to clear references; the thread keeps running. run then drops
	 * its result, either because sources is already null or because the handler is found cleared
	 * before the result is stored.
	 */
	public void destroy() {
		synchronized (this) {
			handler = null;
			sources = null;
		}
	}

	@Override
	public void run() {
		Logger.info("Contacts loading thread started");
		List<RecyclableEntry> contactList;
		contactList = new ArrayList<RecyclableEntry>();
		try {
			if (sources != null) {
				// Sources run in array order against the same list, so a later source sees the
				// entries earlier ones added.
				for (ContactsSelectionListener source : sources) {
					source.onSelectionChanged(contactList, numberTypesFilter);
				}
				RecyclableEntry[] result = new RecyclableEntry[contactList.size()];
				contactList.toArray(result);
				Handler h;
				synchronized (this) {
					h = handler;
					if (h != null) {
						fragment.contacts = result;
					}
				}
				if (h != null) {
					Message msg = h.obtainMessage(1);
					h.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			// a cancelled or failed load is dropped
			Logger.info("Contacts loading failed: " + e);
		}
	}
}
