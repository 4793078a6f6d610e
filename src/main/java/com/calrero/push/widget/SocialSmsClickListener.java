/*
 * Sends an SMS request with the owning social view's stored address and display name to its
 * listener.
 */
package com.calrero.push.widget;

import android.view.View;

class SocialSmsClickListener implements View.OnClickListener {

	final PushSocialContent own;
	
	SocialSmsClickListener(PushSocialContent caller) {
		own = caller;
	}
	
	@Override
	public void onClick(View v) {
		own.listener.sendSms(own.address, own.displayName);
		
	}
	
}
