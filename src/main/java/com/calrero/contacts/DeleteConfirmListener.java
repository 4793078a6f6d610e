/*
 * Runs the deletion once the confirmation dialog reports a click, whichever button it was, and
 * shows an error toast when the store fails to delete.
 */
package com.calrero.contacts;

import android.content.DialogInterface;

import com.calrero.R;
import com.voipswitch.contacts.Contact;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final ContactActionHandler handler;
	final Contact contact;
	
	DeleteConfirmListener(ContactActionHandler handler, Contact contact) {
		this.handler = handler;
		this.contact = contact;
	}
						
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		if(!handler.tryDeleteContact(contact)) {
			
			handler.fragment.showToast(R.string.contact_delete_error);
		}			
	}
	
}
