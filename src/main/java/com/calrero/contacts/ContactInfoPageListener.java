/*
 * When the page flow switches pages, updates the activity's page header and then its content, and
 * refreshes the list adapter if one exists.
 */
package com.calrero.contacts;

import android.view.View;

import com.calrero.widget.viewflow.ViewSwitchListener;

class ContactInfoPageListener implements ViewSwitchListener 
{ 
	final ContactInfoActivity activity;
	
	ContactInfoPageListener(ContactInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onSwitched(View view, int position) 
	{
		activity.updatePageHeader();
		activity.updatePageContent();						
		
		// The adapter may not be set yet when a switch happens, so it is checked for null.
		if (activity.listAdapter != null)
			activity.listAdapter.notifyDataSetChanged();
	}       
};
