/*
 * Contact-list callbacks for the dialer: a click opens the contact, avatars load from the
 * application's contact store, and every contact gets the same round default icon. Number
 * identities of types 0, 1 and 2 are not selectable. The context menu is built here, but selecting
 * an item is not handled and returns false.
 */
package com.calrero.dialer;

import android.graphics.Bitmap;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.contacts.ContactsAdapterCallbacks;
import com.calrero.contacts.ContactListItem;
import com.calrero.contacts.RecyclableEntry;
import com.calrero.util.AppConfig;
import com.voipswitch.contacts.Contact;
import com.voipswitch.identity.NumberIdentity;

class DialerContactsListener implements ContactsAdapterCallbacks {
	final DialerActivity activity;
	
	DialerContactsListener(DialerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onContactClicked(RecyclableEntry item) {
		// Items are cast to ContactListItem; any other RecyclableEntry throws ClassCastException.
		Contact contact = ((ContactListItem) item).getContact();
		activity.openContact(contact);
	}
	
	@Override
	public Bitmap getAvatar(Contact contact) {
		// The activity's avatarCallback goes to the store along with the contact, for avatars the
		// store delivers through that callback.
		return VippieApplication.getContactStore().loadAvatar(contact, activity.avatarCallback);
	}
	
	@Override
	public int getDefaultAvatarRes(Contact contact) {
		return getDefaultIconResId();
	}
	
	@Override
	public boolean isSelectable(Contact contact) {
		// Only number identities are checked. Types 0, 1 and 2 return false; every other type, and
		// every non-number identity, returns true.
		if (contact.getIdentity() instanceof NumberIdentity) {
			NumberIdentity identity = (NumberIdentity) contact.getIdentity();
			switch (identity.getType()) {
			case 0:
			case 1:
			case 2:
				return false;
			}
		}
		
		return true;
	}
	
	public int getDefaultIconResId() {
		return R.drawable.ic_contact_round;
	}
	
	@Override
	public void onCreateContextMenu2(RecyclableEntry item, ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		Contact contact = ((ContactListItem) item).getContact();
		menu.setHeaderTitle(VippieApplication.resolveDisplayName(contact, activity.getString(R.string.contact_name_default)));

		// A contact id of zero or less gets add-contact (item 2); a stored contact gets details
		// (1) and edit (3) instead. Call (4) is always added, while send-message (5) and
		// check-rate (6) are added only when their AppConfig flag is on.
		if (contact.getId() <= 0L) {
			menu.add(0, 2, 0, R.string.menu_add_contact);
		}
		else {
			menu.add(0, 1, 0, R.string.menu_details);
			menu.add(0, 3, 0, R.string.menu_edit);
		}

		menu.add(0, 4, 0, R.string.menu_call);
		if (AppConfig.isMessagingEnabled()) {
			menu.add(0, 5, 0, R.string.menu_send_msg);
		}
		if (AppConfig.isRateCheckEnabled()) {
			menu.add(0, 6, 0, R.string.menu_checkrate);
		}
	}
	
	@Override
	public boolean onContextMenuItemSelected(RecyclableEntry item, MenuItem menuItem) {
		return false;
	}
}
