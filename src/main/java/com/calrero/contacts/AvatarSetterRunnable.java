/*
 * Sets the contact info avatar only when the view has no drawable yet. A bitmap is cropped to a
 * circle, shown on a transparent background and made clickable, while a null bitmap shows the
 * round placeholder icon on the circle background.
 */
package com.calrero.contacts;

import android.graphics.Bitmap;

import com.calrero.R;
import com.calrero.features.profile.MyProfileActivity;
import com.voipswitch.util.Logger;

class AvatarSetterRunnable implements Runnable 
{
	final ContactInfoActivity activity;
	final Bitmap bitmap;	
	
	AvatarSetterRunnable(ContactInfoActivity activity, Bitmap bitmap)
	{
		this.activity = activity;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() 
	{
		// An avatar already in place is never replaced by a later run.
		if (activity.avatarView.getDrawable() == null)
		{
			if(bitmap != null)
			{
				Bitmap circularBitmap = MyProfileActivity.makeCircularBitmap(bitmap); 
				activity.avatarView.setImageBitmap(circularBitmap);
				activity.avatarView.setBackgroundDrawable(activity.context.getResources().getDrawable(R.color.transparent));
				activity.avatarView.setOnClickListener(activity.getAvatarClickListener());
				Logger.trace("Bitmap exist in runnable");
			}
			else
			{				
				// No click listener is attached in the placeholder branch.
				activity.avatarView.setBackgroundDrawable(activity.context.getResources().getDrawable(R.drawable.avatar_bg_circle));
				activity.avatarView.setImageDrawable(activity.context.getResources().getDrawable(R.drawable.ic_contact_round));
				Logger.trace("Bitmap NOT exist in runnable");
			}
		}
	}
}
