/*
 * Click handler for a row's SMS-rate check. It switches the actions flipper to child 1, marks SMS
 * rates as requested on the adapter, and sends a rate request for the number with an "int" prefix.
 */
package com.calrero.contacts;

import android.view.View;

import com.voipswitch.util.Logger;

class SmsRateClickListener implements View.OnClickListener {
	final ContactNumbersAdapter owner;
	final ContactViewHolder holder;
	final String number;
	
	SmsRateClickListener(ContactNumbersAdapter owner, ContactViewHolder holder, String number) {
		this.owner = owner;
		this.holder = holder;
		this.number = number;
	}
	
	@Override
	public void onClick(View v) {
		Logger.info("Checkrate clicked");
		holder.actionsFlipper.setDisplayedChild(1); 
		owner.smsRateRequested = true;
		owner.sendRateRequest("int" + number);
	}
}
