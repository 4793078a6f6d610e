/*
 * Sends an SMS request with the owning voice mail view's stored address and display name to its
 * listener.
 */
package com.calrero.push.widget;

import android.view.View;

class VoiceMailSmsClickListener implements View.OnClickListener {

	final PushVoiceMailContent own;
	
	VoiceMailSmsClickListener(PushVoiceMailContent caller) {
		own = caller;
	}
	
	@Override
	public void onClick(View v) {
		own.listener.sendSms(own.address, own.displayName);
		
	}
	
}
