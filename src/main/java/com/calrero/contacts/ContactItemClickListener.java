/*
 * Maps a list row click to the entry at that adapter position and forwards it to that entry's own
 * click listener.
 */
package com.calrero.contacts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.voipswitch.util.Logger;

class ContactItemClickListener implements OnItemClickListener {
	
	final ContactsList list;
	
	ContactItemClickListener(ContactsList list) {
		
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Any exception, such as a failed cast or a null click listener, is logged as a warning
		// instead of leaving the click handler.
		try {
        	RecyclableEntry item = (RecyclableEntry)list.adapter.getItem(position);        	
        	item.getClickListener().onContactClicked(item);
        } catch(Exception e) {
        	Logger.warn("Error handling click event on contactlist item",e);
        }		
	}

}
