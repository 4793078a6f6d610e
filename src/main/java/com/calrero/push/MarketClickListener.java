/*
 * Close-button handler installed after a store choice: it cancels the delayed message, opens the
 * store page now and closes the push screen.
 */
package com.calrero.push;

import android.view.View;

class MarketClickListener implements View.OnClickListener
{
	final PushFeedbackListener owner;
	MarketClickListener(PushFeedbackListener owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		owner.delayHandler.removeMessages(1);
		owner.openMarket();
		owner.activity.finishPushNotification( true );
	}
}
