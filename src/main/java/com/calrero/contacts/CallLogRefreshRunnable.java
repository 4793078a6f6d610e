/*
 * Reloads the activity's incoming and outgoing call log entries using its filter. Non-empty arrays
 * go through prepareEntries, each result is handed to its adapter, the activity finishes when both
 * lists are null, and the views are then refreshed.
 */
package com.calrero.contacts;

import com.voipswitch.util.Logger;

class CallLogRefreshRunnable implements Runnable
{
	final ContactInfoActivity activity;
	
	CallLogRefreshRunnable(ContactInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		Logger.info("ContactInfoActivity: callog Changed!");
		
    	activity.incomingEntries = activity.callLog.getIncomingEntries(activity.callLogFilter);    	
    	
    	if(activity.incomingEntries != null)
    	{
    		Logger.info("ContactInfoActivity: setup incomingEntries");
    		
    		// An empty array skips prepareEntries but still counts as present.
    		if(activity.incomingEntries.length > 0)
    			activity.incomingEntries = activity.prepareEntries(activity.incomingEntries);
    	}
    	
    	activity.incomingAdapter.setCalls(activity.incomingEntries);
    	activity.outgoingEntries = activity.callLog.getOutgoingEntries(activity.callLogFilter);
    	
    	if(activity.outgoingEntries != null)
    	{
    		Logger.info("ContactInfoActivity: setup outgoingEntries");
    		
    		if(activity.outgoingEntries.length > 0)
    			activity.outgoingEntries = activity.prepareEntries(activity.outgoingEntries);
    	}   
    	
    	activity.outgoingAdapter.setCalls(activity.outgoingEntries);    	
    	
    	// Only null on both sides finishes the activity; for example, incoming null and outgoing
    	// of length 0 keep it open. refreshViews still runs after finish.
    	if ((activity.incomingEntries == null) && (activity.outgoingEntries == null)) 
    	{
    		activity.finish();
    	}
    	
    	activity.refreshViews();
	}
}
