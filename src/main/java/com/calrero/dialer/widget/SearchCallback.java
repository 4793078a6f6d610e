package com.calrero.dialer.widget;

import com.calrero.R;
import com.calrero.features.search.FoundUser;

/**
 * Takes the app-user lookup of the typed number (run by VippieLookup on its own thread) into the
 * Dialpad's search state, and shows the result on the UI thread.
 */
class SearchCallback implements com.calrero.features.search.SearchCallback {
	final Dialpad dialpad;

	SearchCallback(Dialpad dialpad) {
		this.dialpad = dialpad;
	}

	@Override
	public void onStarted() {
		dialpad.searchEngine.setSearchInProgress(true);
	}

	@Override
	public void onFound(FoundUser user) {
		dialpad.searchEngine.setSearchResult(user);
		dialpad.searchEngine.setSearchInProgress(false);
		dialpad.handler.post(new Runnable() {
			@Override
			public void run() {
				dialpad.setCheckrateText(dialpad.getResources().getString(R.string.phone_type_free));
				if (dialpad.listener != null) {
					dialpad.listener.onHintVisibility(true);
				}
			}
		});
	}

	@Override
	public void onFailed(String number) {
		dialpad.searchEngine.setNonVippieNumber(number);
		dialpad.searchEngine.setSearchInProgress(false);
	}

	@Override
	public void onFinished() {
		dialpad.searchEngine.setSearchInProgress(false);
	}
}
