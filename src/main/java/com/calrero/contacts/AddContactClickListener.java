/*
 * Passes the adapter's current filter text to the list's call-or-invite action whenever the view
 * is clicked.
 */
package com.calrero.contacts;

import android.view.View;
import android.view.View.OnClickListener;

class AddContactClickListener implements OnClickListener {

	final ContactsList list;
	
	AddContactClickListener(ContactsList list) {
		this.list = list;
	}
	
	@Override
	public void onClick(View v) {
		list.callOrInvite(list.adapter.getFilter());
	}
	
}
