/*
 * Sends the list's picked contacts to the multi-pick fragment, which returns them as the activity
 * result.
 */
package com.calrero.contacts;

import android.view.View;
import android.view.View.OnClickListener;

class InviteClickListener implements OnClickListener {
	
	final MultiPickFragment fragment; 
	
	InviteClickListener(MultiPickFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		
		fragment.onContactsPicked(fragment.contactsList.getPickedContacts());
	}
	
}
