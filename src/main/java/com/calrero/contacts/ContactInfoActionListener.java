/*
 * Passes clicks to the activity's onActionClicked.
 */
package com.calrero.contacts;

import android.view.View;

class ContactInfoActionListener implements View.OnClickListener 
{
	final ContactInfoActivity activity;
	
	ContactInfoActionListener(ContactInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.onActionClicked();
	}
}
