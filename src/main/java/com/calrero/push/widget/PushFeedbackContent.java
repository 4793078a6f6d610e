package com.calrero.push.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calrero.R;

/**
 * Notification view asking for feedback: rate the app in the store or write to us. After a
 * choice the buttons give way to a line saying where the user is taken.
 */
public class PushFeedbackContent extends PushNotificationContent {

	private final View actionsView;
	private final TextView redirectionView;

	Context context;
	FeedbackListener listener;

	public PushFeedbackContent(Context appContext, AttributeSet attrs) {
		super(appContext, attrs);
		context = appContext;
		actionsView = findViewById(R.id.push_feedback_actions);
		redirectionView = (TextView) findViewById(R.id.push_feedback_redirection);
		findViewById(R.id.push_feedback_market_btn).setOnClickListener(new FeedbackMarketClickListener(this));
		findViewById(R.id.push_feedback_feedback_btn).setOnClickListener(new FeedbackClickListener(this));
	}

	@Override
	protected int getNotificationLayout() {
		return R.layout.push_notification_feedback_content;
	}

	public void setListener(final FeedbackListener listener) {
		this.listener = listener;
	}

	/**
	 * The request carries nothing but its type; each one shows the choices again.
	 */
	@Override
	public void setNotificationContentFromIntent(Intent intent) {
		actionsView.setVisibility(View.VISIBLE);
		redirectionView.setVisibility(View.GONE);
	}

	void showRedirection(String message) {
		redirectionView.setText(message);
		redirectionView.setVisibility(View.VISIBLE);
		actionsView.setVisibility(View.GONE);
	}
}
