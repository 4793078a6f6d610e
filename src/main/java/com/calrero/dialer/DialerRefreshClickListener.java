package com.calrero.dialer;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Refreshes the dialpad on click.
 */
class DialerRefreshClickListener implements OnClickListener {
	final DialerActivity activity;
	
	DialerRefreshClickListener(DialerActivity activity) {
		this.activity  = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialpad.refresh();
	}
}
