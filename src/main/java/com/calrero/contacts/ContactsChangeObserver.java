package com.calrero.contacts;

import android.database.ContentObserver;
import android.os.Handler;

import com.voipswitch.util.Logger;

/**
 * Content observer listening for changes in content provider and notifying the {@link ContactsRepository} that data
 * should be reloaded.
 */
class ContactsChangeObserver extends ContentObserver {
	final ContactsRepository repository;

	public ContactsChangeObserver(ContactsRepository contactsRepository, Handler handler) {
		super(handler);
		this.repository = contactsRepository;
	}

	@Override
	public void onChange(boolean self) {
		super.onChange(self);
		Logger.c("ContactsContentObserver.onChange()");
		// The cache is cleared before listeners are told, so any reload they trigger reads fresh
		// provider data instead of stale entries.
		repository.clearCache();
		repository.notifyListeners();
	}
}
