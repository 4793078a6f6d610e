/*
 * Sends the reply typed in the owning message view to the sender's address through the view's
 * listener, logging the target first.
 */
package com.calrero.push.widget;

import android.view.View;

import com.voipswitch.util.Logger;

class MessageSendClickListener implements View.OnClickListener {

	final PushMessageContent own;
	
	MessageSendClickListener(PushMessageContent caller) {
		own = caller;
	}
	
	@Override
	public void onClick(View v) {
		// The text is read at click time, so it is whatever the reply field holds when the button
		// is pressed.
		String smsText = own.replyText.getText().toString();

    	Logger.debug("Mesage SEND: address: " + own.address + " displayname: " + own.displayName);
    	own.listener.onSendMessage(own.address, own.displayName, smsText);		
	}
	
}
