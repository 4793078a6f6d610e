/*
 * Handles a click on the feedback action by notifying the owning view's listener first, then
 * showing the feedback redirection message from string resources.
 */
package com.calrero.push.widget;

import android.view.View;

import com.calrero.R;

class FeedbackClickListener implements View.OnClickListener {

		final PushFeedbackContent own;
	
		FeedbackClickListener(PushFeedbackContent caller) {
			own = caller;
		}
	
	@Override
	public void onClick(View v) {
		own.listener.onFeedbackClicked();
		String message = own.context.getText(R.string.redirection_to_feedback).toString();
		own.showRedirection(message);
	}

}
