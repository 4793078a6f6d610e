/*
 * Click listener that passes its stored number to the adapter's shareNumber, which opens messaging
 * to share it and finishes the activity.
 */
package com.calrero.contacts;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
	final ContactNumbersAdapter owner;
	final String number;
	
	ShareClickListener(ContactNumbersAdapter owner, String number) {
		this.owner = owner;
		this.number = number;
	}
	
	@Override
	public void onClick(View v) {
		this.owner.shareNumber(this.number);
	}
}
