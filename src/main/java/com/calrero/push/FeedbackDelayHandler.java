/*
 * Runs the action that a feedback choice deferred, then closes the push screen with closeService
 * true.
 */
package com.calrero.push;

import android.os.Handler;
import android.os.Message;

class FeedbackDelayHandler extends Handler 
{	
	final PushFeedbackListener owner;
	
	FeedbackDelayHandler(PushFeedbackListener owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Dispatches on arg1, not what: 1 opens the store page, 2 opens feedback, and any other
		// value does nothing.
		switch (msg.arg1) {
			case 1:
				owner.openMarket();
				owner.activity.finishPushNotification(true);
			break;
			case 2:
				owner.openFeedback();
				owner.activity.finishPushNotification(true);
			break;
			default:
		}
	}
}
