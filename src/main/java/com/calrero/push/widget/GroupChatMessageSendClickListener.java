/*
 * Sends the reply typed in the owning group chat view to its group address through the view's
 * listener.
 */
package com.calrero.push.widget;

import android.view.View;

import com.voipswitch.util.Logger;

class GroupChatMessageSendClickListener implements View.OnClickListener {

	final PushGrupChatMessageContent own;
	
	GroupChatMessageSendClickListener(PushGrupChatMessageContent caller) {
		own = caller;
	}
	
	@Override
	public void onClick(View v) {
		// The text is read at click time, so it is whatever the field holds when the button is
		// pressed.
		String msg = own.replyText.getText().toString();

    	Logger.debug("GroupChatMesage SEND: address: " + own.groupAddress);
    	// An empty string goes as the display name; only the group address names the target.
    	own.listener.onSendMessage(own.groupAddress, "", msg);
	}
}
