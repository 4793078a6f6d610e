/*
 * Reacts to avatar operation events for the contact info screen: update and failure events are
 * ignored, and completion is logged and passed to the activity.
 */
package com.calrero.contacts;

import com.calrero.features.avatar.OperationListener;
import com.voipswitch.util.Logger;

class AvatarDownloadListener implements OperationListener 
{
	final ContactInfoActivity activity;
	
	AvatarDownloadListener(ContactInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onUpdated(String uri) 
	{
	
	}

	@Override
	public void onFailed(String uri) 
	{
	
	}

	@Override
	public void onCompleted(String uri) 
	{
		Logger.info("ContactInfoActivity: new avatar downlaoded " + uri);
		activity.onAvatarDownloaded(uri);
	}
}
