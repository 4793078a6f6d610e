/*
 * Handles a tap in the two-item chooser built by PhoneBookAddHandler.showChooser: item 0 starts a
 * new contact, item 1 starts picking an existing one, and any other index does nothing. Exceptions
 * from either step are logged, not rethrown.
 */
package com.calrero.contacts.addcontact;

import android.app.Activity;
import android.content.DialogInterface;

import com.voipswitch.util.Logger;

class ChooseActionListener implements DialogInterface.OnClickListener {

	final PhoneBookAddHandler handler;
	final Activity activity;
	/**
	 * Request code for the existing-contact pick, passed on to updateContact.
	 */
	final int resultCode;

	ChooseActionListener(PhoneBookAddHandler handler, Activity activity, int resultCode) {
		this.handler = handler;
		this.activity = activity;
		this.resultCode = resultCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			try {
				handler.insertContact(activity);
			} catch (Exception e) {
				Logger.warn("PhoneBookAddHandler unable to create contact: " + e);
			}
			break;
		case 1:
			try {
				handler.updateContact(activity, resultCode);
			} catch (Exception e) {
				Logger.warn("PhoneBookAddHandler unable to update contact: "
						+ e);
			}
			break;
		}
	}
}
