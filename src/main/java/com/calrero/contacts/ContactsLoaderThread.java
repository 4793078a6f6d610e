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
	 * its result, either because sources is already null or because posting through the cleared
	 * handler throws and the exception is caught.
	 */
	public void destroy() {
		handler = null;
		sources = null;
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
				fragment.contacts = new RecyclableEntry[contactList.size()];
				contactList.toArray(fragment.contacts);
				Message msg = handler.obtainMessage(1);
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			// a cancelled or failed load is dropped
		}
	}
}
