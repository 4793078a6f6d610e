/*
 * Connects contact list rows to the picker fragment: it supplies avatars and the default avatar
 * resource, turns a row tap into an action chosen by the fragment's mode, and builds and handles
 * the edit and delete context menu. Deletion goes through a confirmation dialog whose listener
 * calls back into tryDeleteContact.
 */
package com.calrero.contacts;

import android.graphics.Bitmap;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.voipswitch.contacts.Contact;
import com.voipswitch.util.Logger;

class ContactActionHandler implements ContactMenuListener, ContactsAdapterCallbacks {
	
	final ContactPickerLauncher fragment;
	
	ContactActionHandler(ContactPickerLauncher fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public Bitmap getAvatar(final Contact contact) {
		
		return VippieApplication.getContactStore().loadAvatar(contact, fragment.searchResultsListener);
	}

	@Override
	public int getDefaultAvatarRes(Contact contact) {
		return getDefaultAvatarResId();
	}
	
	public int getDefaultAvatarResId() {
		
		return R.drawable.ic_list_contact;
	}
	
	@Override
	public boolean isSelectable(final Contact contact) {
		
		return true;
	}

	@Override
	public void onContactClicked(RecyclableEntry entry) {
		
		performDefaultAction(((ContactListItem)entry).getContact());
	}
	
	private void performDefaultAction(final Contact contact) {
		
		if(contact == null) {
			Logger.warn("ContactsActivity ignoring default action - contact null");
			return;
		}
		
		// The three phone-picking modes share one path, the multiple-pick mode does nothing on a
		// tap, and any mode not listed falls through to the fragment's default contact action.
		switch(fragment.mode) {
			case PICK_PHONE_NUMBER_FOR_TELL_SMS:
			case PICK_PHONE_NUMBER:
			case PICK_PHONE_NUMBER_FOR_TELL:
				pickPhoneNumber(contact);
			break;
			case PICK_PHONE_NUMBER_FOR_SHARE:
				fragment.shareContact(contact);
			break;
			case PICK_MULTIPLE_VIPPIE_NUMBER:
			break;
			case PICK_PHONE_NUMBER_FOR_TRANSFER:
				fragment.transferContact(contact);
				break;
			default:
				fragment.defaultContactAction(contact);
		}
	}

	private void pickPhoneNumber(final Contact contact) {
		
		Logger.info(String.format("Picked contact: %s",contact.getDisplayName()));
		// With more than one number matching the fragment's type filter the user chooses from a
		// list; otherwise the first matching URI found by PhoneNumberLabels is opened directly.
		if(PhoneNumberLabels.countMatching(contact,fragment.numberTypesFilter) > 1) {
			fragment.showNumberChoices(fragment.getActivity(),contact);
		} else {
			ContactPickerLauncher.openFirstUri(fragment, PhoneNumberLabels.findFirstUri(contact,fragment.numberTypesFilter));
		}		
	}

	@Override
	public void onCreateContextMenu2(RecyclableEntry entry, ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		// The activity's own context menu entries are added first, then the edit and delete items
		// are inflated into the same menu.
		fragment.getActivity().onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = fragment.getActivity().getMenuInflater();
		inflater.inflate(R.menu.contacts_context, menu);		
	}
	
	private void deleteContact(final Contact contact) {
		
		// Nothing is deleted here; the contact is removed only when the dialog's listener later
		// calls tryDeleteContact.
		fragment.showDeleteConfirmation(contact.getDisplayName(),new DeleteConfirmListener(this,contact));
	}
	
	/**
	 * Returns false instead of throwing when the store fails, so callers only check the flag; the
	 * exception is logged at debug level.
	 */
	final boolean tryDeleteContact(final Contact contact) {
		
		boolean result;
		
		try {
			result = VippieApplication.getContactStore().deleteContact(contact);
		} catch(Exception e) {
			Logger.debug(e);
			result = false;
		}
		
		return result;
	}
	
	@Override
	public boolean onContextMenuItemSelected(RecyclableEntry entry, MenuItem item) {
		Contact contact = ((ContactListItem)entry).getContact();
		
		boolean result = true;		
		switch(item.getItemId()) {				
			case R.id.contact_edit:
				ContactPickerLauncher.editContact(fragment,contact);				
			break;
			case R.id.contact_delete:				
				deleteContact(contact);				
			break;			
			default:
			// Items other than edit and delete go to the activity, and its return value becomes
			// this method's result.
			result = fragment.getActivity().onContextItemSelected(item);			
		}
		
		return result;
	}	
}
