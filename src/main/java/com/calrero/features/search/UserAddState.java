/*
 * Holds the screen's current layout state and maps each state to the visibility of the activity's
 * found, invite, list, rates, user-info, free-action, paid-action and add sections, and to the
 * search message text. setState applies a state at once and must run where views may be touched.
 * postState wraps the change in a StateChangeRunnable and posts it to the activity handler.
 * initState applies the starting layout once, after the activity has bound its views.
 */
package com.calrero.features.search;

import android.view.View;

import com.calrero.R;
import com.voipswitch.util.Logger;

class UserAddState {
	final UserAddActivity activity;
	UserAddState(UserAddActivity activity2) {
		this.activity = activity2;
		// The state starts as STATE_INITIAL, so initState's check passes on its first call.
		this.state = STATE_INITIAL;
	}
	/**
	 * Any value other than these constants falls to the initial layout.
	 */
	public static final int STATE_INITIAL = 1;
	public static final int STATE_SHOW_VIPPIE_USER = 2;
	public static final int STATE_SHOW_NOT_FOUND_CONTACT = 3;
	public static final int STATE_NO_MATCH = 4;
	public static final int STATE_SHOW_ACTIONS_FOR_NUMBER = 5;
	public static final int STATE_NO_MATCH_AT_ALL = 6;
	private int state;
	public void setState(int newState) {
		// The value is stored even when unknown; for example, setState(9) stores 9 but shows the
		// initial layout.
		this.state = newState;
		switch (newState) {
		// For a found user, the details, free actions and add section are shown, while the list,
		// invite, rates and paid actions are hidden.
		case STATE_SHOW_VIPPIE_USER:
			this.activity.foundSection.setVisibility(View.VISIBLE);
			this.activity.inviteSection.setVisibility(View.GONE);
			this.activity.listSection.setVisibility(View.GONE);
			
			this.activity.ratesSection.setVisibility(View.GONE);
			this.activity.searchMessage.setText(this.activity.getString(R.string.add_found_free));
			this.activity.foundUserInfo.setVisibility(View.VISIBLE);
			this.activity.freeActions.setVisibility(View.VISIBLE);
			
			this.activity.paidActions.setVisibility(View.GONE);
			this.activity.addSection.setVisibility(View.VISIBLE);
			break;
		// Only the found and invite sections stay visible, with a message formatted with the app
		// name.
		case STATE_SHOW_NOT_FOUND_CONTACT:
			this.activity.foundSection.setVisibility(View.VISIBLE);
			this.activity.inviteSection.setVisibility(View.VISIBLE);
			this.activity.listSection.setVisibility(View.GONE);
			
			this.activity.ratesSection.setVisibility(View.GONE);
			this.activity.searchMessage.setText(String.format(this.activity.getString(R.string.add_not_found_invite_email),
					this.activity.getString(R.string.app_name)));
			this.activity.foundUserInfo.setVisibility(View.GONE);
			this.activity.freeActions.setVisibility(View.GONE);
			this.activity.paidActions.setVisibility(View.GONE);
			this.activity.addSection.setVisibility(View.GONE);
			break;
		// For a number, the rates, invite, paid actions and add section are shown, while the user
		// info, list and free actions are hidden.
		case STATE_SHOW_ACTIONS_FOR_NUMBER:
			this.activity.foundSection.setVisibility(View.VISIBLE);
			this.activity.inviteSection.setVisibility(View.VISIBLE);
			this.activity.ratesSection.setVisibility(View.VISIBLE);
			
			this.activity.foundUserInfo.setVisibility(View.GONE);
			this.activity.listSection.setVisibility(View.GONE);
			this.activity.searchMessage.setText(String.format(this.activity.getString(R.string.add_not_found_invite_number),
					this.activity.getString(R.string.app_name)));
			this.activity.freeActions.setVisibility(View.GONE);
			this.activity.paidActions.setVisibility(View.VISIBLE);
			this.activity.addSection.setVisibility(View.VISIBLE);
			break;
		// NO_MATCH_AT_ALL and NO_MATCH set the same visibility and differ only in the message
		// string.
		case STATE_NO_MATCH_AT_ALL:
			Logger.debug("setting layout for not found vippie id");
			this.activity.foundSection.setVisibility(View.VISIBLE);
			this.activity.inviteSection.setVisibility(View.GONE);
			this.activity.listSection.setVisibility(View.VISIBLE);
			
			this.activity.ratesSection.setVisibility(View.GONE);
			this.activity.searchMessage.setText(this.activity.getString(R.string.add_no_match_at_all));
			this.activity.foundUserInfo.setVisibility(View.GONE);
			this.activity.freeActions.setVisibility(View.GONE);
			this.activity.paidActions.setVisibility(View.GONE);
			this.activity.addSection.setVisibility(View.GONE);
			break;
		case STATE_NO_MATCH:
			Logger.debug("setting layout for not found vippie id");
			this.activity.foundSection.setVisibility(View.VISIBLE);
			this.activity.inviteSection.setVisibility(View.GONE);
			this.activity.listSection.setVisibility(View.VISIBLE);
			
			this.activity.ratesSection.setVisibility(View.GONE);
			this.activity.searchMessage.setText(this.activity.getString(R.string.add_no_match));
			this.activity.foundUserInfo.setVisibility(View.GONE);
			this.activity.freeActions.setVisibility(View.GONE);
			this.activity.paidActions.setVisibility(View.GONE);
			this.activity.addSection.setVisibility(View.GONE);
			break;
		// The initial layout sets only the found, invite and list sections, the message and the
		// two action rows; rates, user info and the add section keep their previous visibility.
		case STATE_INITIAL:
		default:
			this.activity.foundSection.setVisibility(View.GONE);
			this.activity.inviteSection.setVisibility(View.GONE);
			this.activity.listSection.setVisibility(View.VISIBLE);
			this.activity.searchMessage.setText("");
			
			this.activity.freeActions.setVisibility(View.GONE);
			this.activity.paidActions.setVisibility(View.GONE);
		}
	}
	public int getState() {
		return this.state;
	}
	public void initState() {
		// If the state has moved off STATE_INITIAL, this only logs; while the state is still
		// initial, it reapplies that layout.
		if (this.state == STATE_INITIAL) {
			setState(this.state);
		} else {
			Logger.error("UserAddActivity UserAddStateHandler: already inited, state " + this.state);
		}
	}
	public void postState(int newState) {
		// The change is deferred through the activity handler, so it applies after the current
		// message finishes, on the handler's thread.
		Runnable cmd = new StateChangeRunnable(this, newState);
		this.activity.handler.post(cmd);
	}
}
