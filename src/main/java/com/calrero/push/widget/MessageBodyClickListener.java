/*
 * Reports a click on the reply field to the owning message view's listener, with no arguments.
 */
package com.calrero.push.widget;

import android.view.View;

class MessageBodyClickListener implements View.OnClickListener {

	final PushMessageContent own;
	
	MessageBodyClickListener(PushMessageContent caller) {
		own = caller;
	}
	
	@Override
	public void onClick(View v) {
		own.listener.onBodyClicked();
		
	}
	
}
