/*
 * Click listener that opens the account screen through the dialer activity, whichever view was
 * clicked.
 */
package com.calrero.dialer;

import android.view.View;
import android.view.View.OnClickListener;

class DialerActionClickListener implements OnClickListener {
	final DialerActivity activity;
	
	DialerActionClickListener(DialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openAccount();
	}
}
