/*
 * Recipient picker for group chats: applyState launches the contacts activity in multiple-number
 * pick mode with request code 10001, and handlePickedContact later reads the picked entries, shows
 * their names joined by commas in the recipient field and keeps the list for getSelectedContacts.
 */
package com.calrero.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class GroupChatContactInputPanel extends BasePhoneNumberPicker {

	private List selectedContacts;

	public GroupChatContactInputPanel(Activity activity) {
		super(activity);
	}

	@Override
	protected void applyState(Bundle extras) {
		Intent intent = new Intent(activity, ContactsFragmentActivity.class);
		ContactPickerLauncher.setSelectionMode(intent, 1);
		ContactPickerLauncher.applyModeToIntent(ContactPickMode.PICK_MULTIPLE_VIPPIE_NUMBER, intent);
		if (extras != null) {
			MultiPickFragment.copyExtras(extras, intent);
		}
		activity.startActivityForResult(intent, 10001);

	}

	@Override
	protected void handlePickedContact(Intent data) {
		ArrayList contacts = data.getParcelableArrayListExtra("key_multiple_contacts_picked");
		Logger.b("GroupChatContactInputPanel: Obtain contactsExtra:" + contacts.toString());

		StringBuilder recipientName = new StringBuilder();
		int size = contacts.size();
		for (int i = 0; i < size; i++) {
			recipientName.append(((ParacerableContactEntry) contacts.get(i)).getDisplayName());
			// The separator goes only between names, e.g. three contacts give "A, B, C" with no
			// trailing comma.
			if (i + 1 < size)
				recipientName.append(", ");
		}
		recipientField.setText(recipientName);
		selectedContacts = contacts;
	}

	/**
	 * Null until handlePickedContact has run.
	 */
	public List getSelectedContacts() {
		return selectedContacts;
	}

}
