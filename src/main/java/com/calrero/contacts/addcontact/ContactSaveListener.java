/*
 * Runs when the add-contact dialog is confirmed: it reads both name fields, builds the full name
 * and hands it to the caller's callback. If both fields are empty it only shows a short toast and
 * does not call the callback.
 */
package com.calrero.contacts.addcontact;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Toast;

import com.calrero.R;
import com.calrero.ui.dialog.DialogCallback;
import com.calrero.ui.dialog.RegistrationDialog;
import com.calrero.util.StringUtils;

final class ContactSaveListener implements DialogCallback {

	final EditText firstName;
	final EditText lastName;
	final Activity activity;
	final DialogCallback callback;
	
	ContactSaveListener(EditText firstName, EditText lastName, Activity activity, DialogCallback callback) {
		this.firstName = firstName;
		this.lastName = lastName;
		this.activity = activity;
		this.callback = callback;
	}
	
	@Override
	public void onConfirm(RegistrationDialog dialog, Object... args) {
		String first = firstName.getText().toString();
		String last = lastName.getText().toString();
		
		// Either field alone is enough: first "Ann" with last "" gives "Ann " through fullName,
		// while first "" with last "Lee" gives "Lee".
		if(!StringUtils.isEmpty(first) || !StringUtils.isEmpty(last)) {
			String name = AddContactDialog.fullName(first, last);
			callback.onConfirm(dialog, name);
		} else {
			Toast.makeText(activity, R.string.add_empty_name, Toast.LENGTH_SHORT).show();
		}
	}

}
