/*
 * Removes one call log entry when clicked.
 */
package com.calrero.contacts;

import android.view.View;

import com.voipswitch.calllog.CallLog;
import com.voipswitch.calllog.CallLogEntry;
import com.voipswitch.util.Logger;

class RemoveEntryClickListener implements View.OnClickListener 
{
	final ContactInfoActivity activity;
	final CallLog adapter;
	final CallLogEntry entry;
	
	RemoveEntryClickListener(ContactInfoActivity activity, CallLog adapter, CallLogEntry entry)
	{
		this.activity = activity;
		this.adapter = adapter;
		this.entry = entry;
	}
	
	@Override
	public void onClick(View v) 
	{
		Logger.info("ContactInfoActivity: on btn remove Entry");
		
		// Removes the entry from the call log itself, not from a view adapter, despite the field
		// name.
		adapter.remove(entry);
	}
}
