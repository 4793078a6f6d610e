/*
 * Passes status, presence and registration-change notifications to the matching hooks of a
 * DialerActivity2, with the status arguments in the order they were received.
 */
package com.calrero.dialer;

import com.voipswitch.sip.PresenceInfo;
import com.voipswitch.sip.StatusListener;

class DialerStateListener implements StatusListener {

	final DialerActivity2 activity;

	DialerStateListener(DialerActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onStatusChanged(int position, int index) {
		activity.onStatusChanged(position, index);
	}

	@Override
	public void onPresenceChanged(PresenceInfo info) {
		activity.onPresenceChanged(info);
	}

	@Override
	public void onRegistrationChanged() {
		activity.onRegistrationChanged();
	}

}
