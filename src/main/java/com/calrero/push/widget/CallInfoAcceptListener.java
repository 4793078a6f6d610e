/*
 * Forwards a click on the accept control to the owning call-info view's listener, with that view's
 * address and display name.
 */
package com.calrero.push.widget;

import android.view.View;

class CallInfoAcceptListener implements View.OnClickListener {

	final PushCallInfoContent own;
	
	CallInfoAcceptListener(PushCallInfoContent caller) {
		own = caller;
	}
	
	@Override
	public void onClick(View v) {
		own.listener.onAccept(own.address, own.displayName);
	}
	
}
