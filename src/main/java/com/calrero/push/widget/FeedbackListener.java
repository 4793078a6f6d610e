/*
 * Callbacks a feedback view invokes when its feedback or market action is clicked.
 */
package com.calrero.push.widget;

public interface FeedbackListener {

	public void onFeedbackClicked();

	public void onMarketClicked();

}
