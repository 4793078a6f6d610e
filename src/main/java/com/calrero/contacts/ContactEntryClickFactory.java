/*
 * Call log adapter for the contact info screen whose remove listeners come from the activity.
 */
package com.calrero.contacts;

import android.content.Context;
import android.view.View;

import com.calrero.calllog.CallLogAdapter;
import com.voipswitch.calllog.CallsLogEntry;

class ContactEntryClickFactory extends CallLogAdapter
{
	final ContactInfoActivity activity;
	
	ContactEntryClickFactory(ContactInfoActivity activity, Context context)
	{
		super(context);
		this.activity = activity;
	}

	@Override
	public View.OnClickListener createRemoveListener(CallsLogEntry entry)
	{
		// Each entry gets a listener built by the activity together with the activity's call log.
		return activity.createEntryClickListener(entry, activity.callLog);
	}
}
