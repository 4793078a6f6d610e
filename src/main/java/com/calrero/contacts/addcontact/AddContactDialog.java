package com.calrero.contacts.addcontact;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.calrero.R;
import com.calrero.ui.dialog.DialogCallback;
import com.calrero.ui.dialog.RegistrationDialog;
import com.calrero.util.StringUtils;

/**
 * Dialog asking for a contact's first and last name; the host activity is the one the dialog is
 * shown over.
 */
public class AddContactDialog extends RegistrationDialog {

	public AddContactDialog(Activity context) {
		super(context);
		setLeftButtonText(context.getString(R.string.button_cancel));
		setRightButtonText(context.getString(R.string.button_save));
	}
	
	/**
	 * Creates the dialog asking for first and last name of a contact
	 * @param hostActivity activity showing the dialog
	 * @param cb callback receiving the entered full name
	 */
	public static AddContactDialog create(Activity hostActivity, DialogCallback cb) {
		
		AddContactDialog dialog = new AddContactDialog(hostActivity);
		
		View content = dialog.inflateContent(R.layout.contact_dialog_add);
		EditText firstNameInput = (EditText)content.findViewById(R.id.contact_firstname);
		EditText lastNameInput = (EditText)content.findViewById(R.id.contact_lastname);
		
		// Pressing send, done or go on the last-name field behaves like tapping the save button.
		lastNameInput.setOnEditorActionListener(new ConfirmOnEditorAction(dialog));
		
		// Saving goes through ContactSaveListener, which rejects the case where both fields are
		// empty before calling cb.
		dialog.setRightCallback(new ContactSaveListener(firstNameInput, lastNameInput, hostActivity, cb));
		
		return dialog;
	}
	
	/**
	 * Generates name based on first and last name
	 * @param firstName First name
	 * @param lastName Last name
	 * @return Full name
	 */
	static String fullName(String firstName, String lastName) {
		// A blank first name gives just the last name with no leading space, e.g. ("", "Smith")
		// gives "Smith" and ("Ann", "Smith") gives "Ann Smith".
		if(!StringUtils.isEmpty(firstName)) {
			return firstName + " " + lastName;
		}
		
		return lastName;
	}
	
}
