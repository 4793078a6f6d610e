/*
 * Forwards a click on the reject control to the owning call-info view's listener, with that view's
 * address and display name.
 */
package com.calrero.push.widget;

import android.view.View;

class CallInfoRejectListener implements View.OnClickListener {

	final PushCallInfoContent own;
	
	CallInfoRejectListener(PushCallInfoContent caller) {
		own = caller;
	}
	
	@Override
	public void onClick(View v) {
		own.listener.onReject(own.address, own.displayName);
		
	}
	
}
