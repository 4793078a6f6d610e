package com.calrero.contacts;

import android.view.View;

import com.voipswitch.util.Logger;

/**
 * Switches the call-rate view to child 1 and sends a rate request for "int" plus the number; the
 * reply is shown once cached and the list rebinds.
 */
class CallRateClickListener implements View.OnClickListener {
	final ContactNumbersAdapter owner;
	final ContactViewHolder holder;
	final String number;
	
	CallRateClickListener(ContactNumbersAdapter owner, ContactViewHolder holder, String number) {
		this.owner = owner;
		this.holder = holder;
		this.number = number;
	}
	
	@Override
	public void onClick(View v) {
		Logger.info("Checkrate clicked");
		holder.detailsFlipper.setDisplayedChild(1); 
		owner.callRateRequested = true;
		owner.sendRateRequest("int" + number);
	}
}
