package com.calrero.features.search;

import android.app.Activity;
import android.view.View;

import com.calrero.features.tellfriend.InviteSender;
import com.voipswitch.util.Logger;

/**
 * Sends an invite based on the text in the search box for the two not-a-user modes.
 */
class InviteClickListener implements View.OnClickListener{
	final UserAddActivity activity;	

	InviteClickListener(UserAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Logger.debug("Invite Section pressed");	
		
		InviteSender inviter = new InviteSender((Activity) activity.context);
		String number;
		// 3: not a user, searched by phone; 5: not a user, searched by name
		switch(activity.stateHandler.getMode()) {
		case 3:
			number = activity.searchText.getText().toString().trim();
			inviter.inviteByNumber(number);
			break;
		case 5:		
			String name = activity.searchText.getText().toString().trim();
			inviter.inviteByName(name);
			break;
		}		
	}
}
