/*
 * Adds a contact that has a SIP identifier straight into the platform contacts provider, instead
 * of opening an insert screen as the parent class does. showChooser goes directly to
 * insertContact, which saves at once or, when the display name is empty, first asks for a name
 * through AddContactDialog and saves from VippieIdNameListener. saveContact applies one batch of
 * provider inserts, shows the outcome in a toast and finishes the hosting activity on success. The
 * name, phone and vippieId fields are read during the save, so the name listener must set name
 * before it calls saveContact.
 */
package com.calrero.contacts.addcontact;

import android.accounts.Account;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.contacts.ContactData;
import com.calrero.util.AppConfig;
import com.calrero.util.StringUtils;
import com.voipswitch.contacts.ContactStore;
import com.voipswitch.util.Logger;

import java.util.ArrayList;

public class VippieIdAddHandler extends PhoneBookAddHandler {

	/**
	 * SIP number from the contact data, written as the value of the IM row.
	 */
	protected String vippieId;
	
	/**
	 * @param data contact information to use in handler
	 */
	public VippieIdAddHandler(ContactData data) {
		super(data);
		vippieId = data.getSipNumber();
		
	}
	
	/**
	 * Inserts a new contact in android's contact system.
	 * @param account
	 *            Account where the rawcontact will be tied to
	 * @param c
	 *            Context of the activity
	 * @return returns indication whether the creation was successful or not
	 */
	public boolean addContact(Account account, Context c) {
		Logger.info("Vippieid Adding contact: " + name);

		// All inserts are applied as one batch, and each data row points back to the first
		// operation by its index.
		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

		// Create a list of attributes to add to the contact database.
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newInsert(ContactsContract.RawContacts.CONTENT_URI);

		// What type of account? (null, null) = local.
		if (account == null) {
			builder.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null);
			builder.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null);
		} else {
			builder.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, account.name);
			builder.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, account.type);
		}

		// This raw-contact insert must stay at index 0, because every data row below
		// back-references index 0 for its RAW_CONTACT_ID.
		operationList.add(builder.build());

		// Add name attributes to the database.
		builder = ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI);
		builder.withValueBackReference(
				ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
				0);
		builder.withValue(ContactsContract.Data.MIMETYPE,
				ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		// With an empty name the name row is still inserted, carrying only its MIME type.
		if (!StringUtils.isEmpty(name)) {
			builder.withValue(
					ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
					name);
		}

		operationList.add(builder.build());

		// The phone row is added only when findPhone found a number of an accepted type, so an
		// empty phone leaves three operations in the batch instead of four.
		if (!StringUtils.isEmpty(phone)) {
			// Add phone attributes to the database.
			builder = ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI);
			builder.withValueBackReference(
					ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0);
			builder.withValue(ContactsContract.Data.MIMETYPE,
					ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			builder.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
					phone);
			builder.withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
					ContactsContract.CommonDataKinds.Phone.TYPE_MAIN);
			operationList.add(builder.build());
		}
		// Add IM SIP values to the database.
		builder = ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI);
		// The SIP identifier is stored as a work IM entry with a custom protocol, whose protocol
		// name and label both come from AppConfig.DEFAULT_VALUE.
		builder.withValueBackReference(
				ContactsContract.CommonDataKinds.Im.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Im.DATA, vippieId)
				.withValue(ContactsContract.CommonDataKinds.Im.TYPE,
						ContactsContract.CommonDataKinds.Im.TYPE_WORK)
				.withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL,
						ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM)
				.withValue(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL,
						AppConfig.DEFAULT_VALUE)
				.withValue(
						ContactsContract.CommonDataKinds.Im.LABEL,
						AppConfig.DEFAULT_VALUE);
		operationList.add(builder.build());
		// Execute the batch.

		boolean success = true;

		try {
			// Any exception from the batch is logged and turns the result into false.
			c.getContentResolver().applyBatch("com.android.contacts",
					operationList);
		} catch (Exception e) {
			Logger.error("Vippieid Something went wrong during creation! " + e);
			success = false;
			e.printStackTrace();
		}

		return success;
	}
	
	@Override
	public void showChooser(Activity activity, int resultCode) {
		// No chooser is shown here; the handler goes straight to creating a new contact.
		insertContact(activity);
	}
	
	@Override
	protected void insertContact(Context activity) {
		// Without a name the dialog asks for one first, and the save then happens from
		// VippieIdNameListener.
		if (StringUtils.isEmpty(name)) {
			openAddDialog(activity);
		} else {
			saveContact(activity);
		}
	}
	
	private void openAddDialog(Context activity) {
		AddContactDialog dialog = AddContactDialog.create((Activity) activity, new VippieIdNameListener(this, activity));
		dialog.show();
	}
	
	protected void saveContact(Context activity) {
		String toastMessage = activity.getString(R.string.contact_add_error);

		// Saves with a null account, which takes the no-account branch in addContact.
		boolean success = addContact(null, activity);

		// On success the hosting activity is finished, while on failure it stays open behind the
		// error toast; the cast requires an Activity here.
		if (success) {
			toastMessage = activity.getString(R.string.contact_add_success);
			((Activity) activity).finish();
		}

		Toast.makeText(activity, toastMessage, Toast.LENGTH_SHORT).show();
	}
	
	/* (non-Javadoc)
	 * @see com.calrero.contacts.addcontact.PhoneBookHandler#handleResult(android.app.Activity, int, android.content.Intent)
	 */
	@Override
	public void handleResult(Activity activity, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			
			try {
				Uri uri = data.getData();
				Intent intent = new Intent(Intent.ACTION_EDIT, uri);
				ContactStore store = VippieApplication.getContactStore();
				
				// Unlike the parent class, the phone extra is added only when a phone was found.
				if (!StringUtils.isEmpty(phone)) {
					intent.putExtra(store.getExtraKey("intent_insert_phone"), phone);
				}
				activity.startActivity(intent);
			} catch(Exception e) {
				Logger.warn("PhoneBookAddHandler handle picked contact error: " + e);
			}
		}
		Toast.makeText(activity, "not implemented for vippieId",
				Toast.LENGTH_SHORT).show();
	}
}
