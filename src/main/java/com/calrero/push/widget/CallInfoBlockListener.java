/*
 * Forwards a click on the block control to the owning call-info view's listener, with that view's
 * address and display name.
 */
package com.calrero.push.widget;

import android.view.View;

class CallInfoBlockListener implements View.OnClickListener {

	final PushCallInfoContent own;
	
	CallInfoBlockListener(PushCallInfoContent caller) {
		own = caller;
	}
	
	@Override
	public void onClick(View v) {
		own.listener.onBlock(own.address, own.displayName);
		
	}
	
}
