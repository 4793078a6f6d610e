/*
 * Close-button handler installed after a feedback choice: it cancels the delayed action, opens
 * feedback at once and closes the push screen.
 */
package com.calrero.push;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener
{
	final PushFeedbackListener owner;
	FeedbackClickListener(PushFeedbackListener owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		// removeMessages matches on what, which both delayed feedback messages set to 1, so this
		// cancels the pending one.
		owner.delayHandler.removeMessages(1);
		owner.openFeedback();
		owner.activity.finishPushNotification( true );
	}
}
