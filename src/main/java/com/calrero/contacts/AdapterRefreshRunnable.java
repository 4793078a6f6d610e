/*
 * Holds the contact info activity and, when run, tells its list adapter that the data has changed.
 */
package com.calrero.contacts;

class AdapterRefreshRunnable implements Runnable 
{
	final ContactInfoActivity activity;
	
	AdapterRefreshRunnable(ContactInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run() 
	{
		activity.listAdapter.notifyDataSetChanged();
	}
}
