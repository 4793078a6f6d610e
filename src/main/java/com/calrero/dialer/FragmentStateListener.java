/*
 * Passes status, presence and registration-change notifications to the matching hooks of a
 * DialerFragment2, with the status arguments in the order they were received.
 */
package com.calrero.dialer;

import com.voipswitch.sip.PresenceInfo;
import com.voipswitch.sip.StatusListener;

class FragmentStateListener implements StatusListener {

	final DialerFragment2 fragment;

	FragmentStateListener(DialerFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStatusChanged(int position, int index) {
		fragment.onStatusChanged(position, index);
	}

	@Override
	public void onPresenceChanged(PresenceInfo info) {
		fragment.onPresenceChanged(info);
	}

	@Override
	public void onRegistrationChanged() {
		fragment.onRegistrationChanged();
	}

}
