/*
 * Posts an avatar size toggle to the activity's handler when the avatar container exists.
 */
package com.calrero.contacts;

import android.view.View;

class AvatarToggleClickListener implements View.OnClickListener 
{
	final ContactInfoActivity activity;
	
	AvatarToggleClickListener(ContactInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		if(activity.avatarContainer != null)
		{
		
			// Posting defers the resize to the handler's thread instead of running it inside the
			// click.
			activity.handler.post(new AvatarResizeRunnable(this));
		}
	}
}
