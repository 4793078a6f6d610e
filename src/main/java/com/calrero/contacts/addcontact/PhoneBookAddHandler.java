package com.calrero.contacts.addcontact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.contacts.ContactData;
import com.voipswitch.contacts.ContactPhone;
import com.voipswitch.contacts.ContactStore;
import com.voipswitch.util.Logger;

import java.util.List;

/**
 * Adds a contact's number to the phone book, either as a new contact or as an addition to an
 * existing one.
 */
public class PhoneBookAddHandler implements PhoneBookHandler{

	protected String phone;
	protected String name;

	/**
	 * @param data contact information to use in handler
	 */
	public PhoneBookAddHandler(ContactData data) {
		// phone is never null; it is "" when no phone has an accepted type.
		this.phone = findPhone(data);
		this.name = data.getDisplayName();
	}
	
	/**
	 * Gets the most appropriate phone of all phones in this contact
	 * @param data Based on this contact the phone is found (or not)
	 * @return String with the phone number or empty
	 */
	private String findPhone(ContactData data) {
		int type;
		
		// List order decides which number is used, because the first phone with an accepted type
		// is returned.
		for (ContactPhone contactPhone : (List<ContactPhone>) data.getPhones()) {
			type = contactPhone.getType();
			
			// The first phone of an accepted type wins
			if (isPhoneType(type)) {
				return contactPhone.getPhone().getNumber();
			}
		}
		
		return "";
	}

	/**
	 * Checks whether given type is in list of acceptable types
	 * @param type type to compare
	 * @return true if it is in list 
	 */
	private boolean isPhoneType(int type) {
		// Only the listed type codes are accepted; every other type is skipped.
		switch (type) {
		case 2:
		case 3:
		case -1:
			return true;
		}
		
		return false;
	}

	/* (non-Javadoc)
	 * @see com.calrero.contacts.addcontact.PhoneBookHandler#showChooser(android.app.Activity, int)
	 */
	@Override
	public void showChooser(Activity activity, int resultCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.menu_add_to_phonebook);
		
		// The order matters: index 0 means create and index 1 means update, as
		// ChooseActionListener expects.
		String[] choices = new String[] {
			activity.getResources().getString(R.string.menu_create_new_contact),
			activity.getResources().getString(R.string.menu_choose_existing_contact)
		};
		
		// resultCode is used as the request code for the later pick.
		builder.setItems(choices, new ChooseActionListener(this, activity, resultCode));
		builder.create().show();
	}

	/**
	 * Add contact to the phone book with number for contact prefilled
	 * @param context context to start the insert activity from
	 */
	protected void insertContact(Context context) {
		Intent createContactIntent = VippieApplication.getContactStore().newInsertIntent();
		ContactStore store = VippieApplication.getContactStore();
		// Prefills the new contact with the chosen phone and the display name; either one may be
		// empty.
		createContactIntent.putExtra(store.getExtraKey("intent_insert_phone"), phone);
		createContactIntent.putExtra(store.getExtraKey("intent_insert_name"), name);
		
		context.startActivity(createContactIntent);
	}

	/**
	 * Update existing contact with additional phone number. Presents available
	 * contacts to choose from
	 * @param activity context to pick contact
	 * @param resultCode request code for the pick result
	 */
	final void updateContact( Activity activity, int resultCode) {
		// Offer the user a chance to pick an existing contact to attach this
		// number with
		activity.startActivityForResult(VippieApplication.getContactStore().pickContactIntent(), resultCode);
	}
	

	/* (non-Javadoc)
	 * @see com.calrero.contacts.addcontact.PhoneBookHandler#handleResult(android.app.Activity, int, android.content.Intent)
	 */
	@Override
	public void handleResult(Activity activity, int resultCode, Intent data) {
		// A cancelled pick does nothing.
		if (resultCode == Activity.RESULT_OK) {
			
			try {
				// Exceptions are caught and only logged, including the case where data is null.
				Uri uri = data.getData();
				Intent intent = new Intent(Intent.ACTION_EDIT, uri);
				ContactStore store = VippieApplication.getContactStore();
				
				// The phone is attached to the edit even when it is "".
				intent.putExtra(store.getExtraKey("intent_insert_phone"), phone);
				activity.startActivity(intent);
			} catch(Exception e) {
				Logger.warn("PhoneBookAddHandler handle picked contact error: " + e);
			}
		}
	}
}
