/*
 * Handler that, on message 1, resets the row of the ContactViewHolder carried in obj through the
 * adapter's resetRow; other codes are ignored.
 */
package com.calrero.contacts;

import android.os.Handler;
import android.os.Message;

class RowUpdateHandler extends Handler {
	final ContactNumbersAdapter owner;
	
	RowUpdateHandler(ContactNumbersAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			owner.resetRow((ContactViewHolder)msg.obj);
			break;
		}
	}
}
