/*
 * Sends an invite for the trimmed search text, choosing the InviteSender call by the current
 * UserAddState.
 */
package com.calrero.features.search;

import android.app.Activity;
import android.view.View;

import com.calrero.features.tellfriend.InviteSender;
import com.voipswitch.util.Logger;

class InviteClickListener implements View.OnClickListener{
	final UserAddActivity activity;	

	InviteClickListener(UserAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Logger.debug("Invite Section pressed");	
		
		// activity.context must be an Activity, or the cast throws ClassCastException.
		InviteSender inviter = new InviteSender((Activity) activity.context);
		String number;
		// 5: not a user, searched by phone (SMS invite); 3: not a user, searched by e-mail (shared)
		switch(activity.stateHandler.getState()) {
		case 5:
			number = activity.searchText.getText().toString().trim();
			inviter.sendInvite(number);
			break;
		case 3:		
			String name = activity.searchText.getText().toString().trim();
			inviter.inviteByName(name);
			break;
		}		
	}
}
