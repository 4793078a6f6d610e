/*
 * Handles a click on the market action by notifying the owning view's listener, then showing a
 * redirection message built from resources.
 */
package com.calrero.push.widget;

import android.view.View;

import com.calrero.R;

class FeedbackMarketClickListener implements View.OnClickListener {

	final PushFeedbackContent own;
	
	FeedbackMarketClickListener(PushFeedbackContent caller) {
		own = caller;
	}
	
	@Override
	public void onClick(View v) {
		own.listener.onMarketClicked();
		String message = own.context.getText(R.string.redirection_to_market).toString();
		// The resource text is a format string; the app name fills its placeholder before it is
		// shown.
		message = String.format(message, own.context.getText(R.string.app_name).toString());
		own.showRedirection(message);
	}
	
}
