/*
 * Switches the activity's avatar container between its resource size and double its current size,
 * flips avatarEnlarged and reapplies the layout params.
 */
package com.calrero.contacts;

import android.view.ViewGroup;

import com.calrero.R;

class AvatarResizeRunnable implements Runnable 
{
	final AvatarToggleClickListener owner;
	
	AvatarResizeRunnable(AvatarToggleClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run() 
	{
		toggleAvatarSize();
	}
	
	private void toggleAvatarSize()
	{
		ViewGroup.LayoutParams lp = owner.activity.avatarContainer.getLayoutParams();		
		
		if(!owner.activity.avatarEnlarged)
		{
			// Doubles the current values; for example, 96x96 px becomes 192x192.
			lp.height *= 2;
			lp.width *= 2;
		}
		else
		{
			// Shrinking reads the dimension resources rather than halving, so the size returns to
			// the exact resource values.
			lp.height = owner.activity.getResources().getDimensionPixelSize(R.dimen.contact_info_avatar_container_height);
			lp.width = owner.activity.getResources().getDimensionPixelSize(R.dimen.contact_info_avatar_container_width);
		}
		
		owner.activity.avatarEnlarged = !owner.activity.avatarEnlarged;
		
		// Changing lp in place does not by itself relayout the view; setLayoutParams requests the
		// new layout.
		owner.activity.avatarContainer.setLayoutParams(lp);
	}
}
