package com.calrero.contacts;

import com.calrero.features.operations.OperationListener;
import com.voipswitch.util.Logger;

/**
 * Reloads the contact screen when a new avatar download completes; start and cancel are ignored.
 */
class AvatarDownloadListener implements OperationListener 
{
	final ContactInfoActivity activity;
	
	AvatarDownloadListener(ContactInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onStarted(String uri) 
	{
	
	}

	@Override
	public void onCancelled() 
	{
	
	}

	@Override
	public void onCompleted(String uri) 
	{
		Logger.info("ContactInfoActivity: new avatar downlaoded " + uri);
		activity.onAvatarDownloaded(uri);
	}
}
