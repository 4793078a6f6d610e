/*
 * Click listener that passes the currently dialed number to the activity's add-to-contacts flow.
 */
package com.calrero.dialer;

import android.view.View;
import android.view.View.OnClickListener;

class CallNumberClickListener implements OnClickListener {
	final DialerActivity activity;
	
	CallNumberClickListener(DialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.addToContacts(activity.getDialedNumber());
	}
}
