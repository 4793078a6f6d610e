package com.calrero.dialer;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Clears the dialed number on click (the clear icon).
 */
class DialerRefreshClickListener implements OnClickListener {
	final DialerActivity activity;
	
	DialerRefreshClickListener(DialerActivity activity) {
		this.activity  = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialpad.clearNumber();
	}
}
