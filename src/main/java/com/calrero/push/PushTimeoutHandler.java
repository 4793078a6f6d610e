/*
 * On the what 1 auto-close message, closes the push screen with closeService true unless it is
 * already finishing. It releases the wake lock in both cases; other messages are ignored.
 */
package com.calrero.push;

import android.os.Handler;
import android.os.Message;

class PushTimeoutHandler extends Handler 
{	
	final PushNotificationActivity activity;
	
	PushTimeoutHandler(PushNotificationActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 1:
			if (!activity.isFinishing() ) {
				boolean closeApp = true; 
				activity.finishPushNotification( closeApp );
			}
			activity.releaseWakeUp();
			break;
		default:
		}
	}
}
