package com.calrero;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.voipswitch.util.Logger;

/**
 * On a connectivity change re-registers SIP (unregistering first, as the address may have
 * changed), or schedules a retry while offline.
 */
class ConnectionReceiver extends BroadcastReceiver {

	final Context context;

	ConnectionReceiver(Context context) {
		this.context = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The sticky broadcast replayed on registration is not a change.
		if (isInitialStickyBroadcast()) {
			return;
		}
		Logger.info("ConnectionReceiver connectivity changed");
		VippieApplication.registerIfPossible(true);
	}
}
