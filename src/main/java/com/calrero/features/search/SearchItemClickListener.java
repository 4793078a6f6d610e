/*
 * Makes a tapped result row the selected user. It is stored in activity.foundUser before
 * userSearcher and resultListener are told, so the posted UserInfoUpdater and later avatar reloads
 * see it.
 */
package com.calrero.features.search;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener{
	final UserAddActivity activity;
	
	SearchItemClickListener(UserAddActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView arg0, View arg1, int pos, long id) {
		FoundUser user = (FoundUser) activity.adapter.getItem(pos);
		activity.foundUser = user;
		activity.stateHandler.postState(UserAddState.STATE_SHOW_VIPPIE_USER);
		
		activity.userSearcher.onUserFound(user);
		activity.resultListener.onSingleResult(user);
	}
}
