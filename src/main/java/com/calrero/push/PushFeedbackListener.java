/*
 * Reacts to the feedback prompt. A store or feedback choice is deferred by 4 seconds through
 * FeedbackDelayHandler. Meanwhile the close button is rebound so that pressing it cancels the
 * delay and runs the same action at once. Both paths end by closing the push screen with
 * closeService true.
 */
package com.calrero.push;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.calrero.VippieApplication;
import com.calrero.dialer.FeedbackActivity;
import com.calrero.push.widget.FeedbackListener;
import com.voipswitch.util.Logger;

class PushFeedbackListener implements FeedbackListener
{
	final PushNotificationActivity activity;
	/**
	 * Shared with the click listeners so they can cancel its pending message.
	 */
	Handler delayHandler;
	
	PushFeedbackListener(PushNotificationActivity activity) {
		this.activity = activity;
		this.delayHandler = new FeedbackDelayHandler(this);
	}
	
	public void openMarket(){
		Logger.debug("Redirection to Market");
		String pkgName = VippieApplication.getCachedPackageName();
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + pkgName));
		activity.startActivity(intent);
	}
	
	public void openFeedback(){
		Logger.debug("Redirection to FeedbackActivity");
		Intent intent = new Intent(activity.context, FeedbackActivity.class);
		activity.startActivity(intent);
	}
	
	public void onFeedbackClicked() {	
		final Message msg = Message.obtain();
		// what 1 is the key that removeMessages cancels; arg1 2 selects feedback in
		// FeedbackDelayHandler.
		msg.what = 1;
		msg.arg1 = 2;
		
		delayHandler.sendMessageDelayed(msg, 4000);
		
		// Replaces CloseButtonListener, so pressing close now opens feedback instead of only
		// dismissing.
		activity.closeButton.setOnClickListener(new FeedbackClickListener(this));				
	}

	public void onMarketClicked() {
		final Message msg = Message.obtain();
		msg.what = 1;
		// arg1 1 selects the store page in FeedbackDelayHandler.
		msg.arg1 = 1;
		
		delayHandler.sendMessageDelayed(msg, 4000);
		
		activity.closeButton.setOnClickListener(new MarketClickListener(this));
	}
}
