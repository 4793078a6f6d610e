/*
 * Handles the add button: a toast stops it unless a name was typed or the screen is in the invite
 * state. Otherwise it either invites the selected result under the typed names or adds the number
 * in the search box.
 */
package com.calrero.features.search;

import android.view.View;
import android.widget.Toast;

import com.calrero.R;
import com.calrero.util.StringUtils;

class AddContactClickListener implements View.OnClickListener{
	final UserAddActivity activity;
	
	AddContactClickListener(UserAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// canProceed returns true when the entry may proceed, so false here blocks with a
		// message.
		if(!canProceed()) {
			Toast.makeText(activity.context, R.string.add_empty_name, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// A selected result supplies its phone number and user name, while the names come from the
		// edit fields, not from the result.
		if(activity.foundUser != null) {
			activity.startInviteAction(activity.firstNameField.getText().toString(), activity.lastNameField.getText().toString(), activity.foundUser.getPhoneNumber(), activity.foundUser.getUserName());
		} else {
			String number = activity.searchText.getText().toString();
			// An empty search box ends the click with no message.
			if(!StringUtils.isEmpty(number)) {
				activity.startAddByNumber(number);
			}
		}
	}		


	
	protected boolean canProceed() {	
		// Invite mode (STATE_SHOW_ACTIONS_FOR_NUMBER) always passes, whatever the name fields hold.
		return activity.hasName(activity.firstNameField.getText().toString(), activity.lastNameField.getText().toString()) || isInviteMode(); 
	}

	protected boolean isInviteMode() {
		return (activity.stateHandler.getState() == UserAddState.STATE_SHOW_ACTIONS_FOR_NUMBER);
	}
}
