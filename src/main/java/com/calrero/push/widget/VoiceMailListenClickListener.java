/*
 * Asks the owning voice mail view's listener to play the message at index 0.
 */
package com.calrero.push.widget;

import android.view.View;

class VoiceMailListenClickListener implements View.OnClickListener {

	final PushVoiceMailContent own;
	
	VoiceMailListenClickListener(PushVoiceMailContent caller) {
		own = caller;
	}
	
	@Override
	public void onClick(View v) {
		// The stored address goes in as the callerName argument.
		own.listener.playVoiceMail(0, own.address);
		
	}
	
}
