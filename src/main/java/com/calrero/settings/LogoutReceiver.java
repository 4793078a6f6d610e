/*
 * Receives the logout callback broadcast while SettingsActivity is resumed. A true logout_state
 * extra completes the logout in the activity; a false or missing extra only shows a short abort
 * toast.
 */
package com.calrero.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.calrero.R;

class LogoutReceiver extends BroadcastReceiver {

	final SettingsActivity activity;

	LogoutReceiver(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean result = intent.getBooleanExtra("logout_state", false);
		if (result) {
			activity.onLogoutConfirmed();
		} else {
			Toast.makeText(context, R.string.settings_logout_abort_msg,
					Toast.LENGTH_SHORT).show();
		}
	}
}
