/*
 * Finishes the activity held by the given registrar whenever a broadcast reaches it, ignoring the
 * intent's contents.
 */
package com.calrero;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver{

	final ReceiverRegistrar backHandler;
	
	FinishReceiver(ReceiverRegistrar backHandler) {
		super();
		this.backHandler= backHandler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		backHandler.activity.finish();								
	}
}
