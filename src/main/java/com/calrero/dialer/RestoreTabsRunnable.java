/*
 * Runnable that restarts the application's services when the SIP manager reports a restart is
 * required, then starts the tabs activity with ACTION_RESTORE.
 */
package com.calrero.dialer;

import android.content.Intent;

import com.calrero.VippieApplication;
import com.calrero.tabs.TabsFragmentActivity;

class RestoreTabsRunnable implements Runnable {
	final CallsManager activity;

	RestoreTabsRunnable(CallsManager activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// check if we need to restart service
		if (VippieApplication.getSipManager().isRestartRequired()) {
			// force sip stack to restart
			VippieApplication.restartServices();
		}

		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
		// is not an activity, which keeps this intent valid whatever kind of context CallsManager
		// is.
		Intent intent = new Intent(activity, TabsFragmentActivity.class).setAction("ACTION_RESTORE").addFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK);
		this.activity.startActivity(intent);
	}
}
