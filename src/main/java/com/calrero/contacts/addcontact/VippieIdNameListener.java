/*
 * Takes the name entered in AddContactDialog, stores it on the handler, saves the contact and then
 * dismisses the dialog.
 */
package com.calrero.contacts.addcontact;

import android.content.Context;

import com.calrero.ui.dialog.DialogCallback;
import com.calrero.ui.dialog.RegistrationDialog;

class VippieIdNameListener implements DialogCallback {

	final VippieIdAddHandler handler;
	final Context context;

	VippieIdNameListener(VippieIdAddHandler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void onConfirm(RegistrationDialog source, Object... args) {
		// args[0] is the full name passed on by ContactSaveListener.
		String name = (String) args[0];
		handler.name = name;
		handler.saveContact(context);
		source.dismiss();
	}
}
