/*
 * Notification view that offers a top-up action when payment is required. It takes nothing from
 * the intent. After inflation it colours the top-up row, sets its label, hides its icon and
 * attaches a PaymentTopUpClickListener holding this view, which reaches the host through the
 * listener set by setListener.
 */
package com.calrero.push.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrero.R;

public class PushPaymentRequiredContent extends PushNotificationContent {

	Context context;
	LinearLayout topUpButton;
	PaymentRequiredListener listener;
	private TextView buttonText;

	public PushPaymentRequiredContent(Context appContext) {
		super(appContext);
		this.context = appContext;
	}

	public PushPaymentRequiredContent(Context appContext, AttributeSet attrs, int defStyle) {
		super(appContext, attrs, defStyle);
		this.context = appContext;
	}

	public PushPaymentRequiredContent(Context appContext, AttributeSet attrs) {
		super(appContext, attrs);
		this.context = appContext;
	}

	public void setListener(final PaymentRequiredListener listener) {
		this.listener = listener;
	}

	@Override
	protected int getNotificationLayout() {
		return R.layout.push_notification_payment_required;
	}

	/**
	 * Nothing is read from the intent; the content is fixed by the layout and onFinishInflate.
	 */
	@Override
	public void setNotificationContentFromIntent(Intent intent) {

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * The child views are set up before super.onFinishInflate is called, whereas the other content
	 * views call super first.
	 */
	@Override
	protected void onFinishInflate() {
		topUpButton = (LinearLayout) findViewById(R.id.push_payment_top_up_button);
		topUpButton.setBackgroundColor(getResources().getColor(R.color.row_primary_signup));
		buttonText = (TextView) findViewById(R.id.go_btn_text);
		buttonText.setText(R.string.push_notification_payment_top_up);
		// Only the label is shown on the button; its icon is hidden.
		findViewById(R.id.go_btn_icon).setVisibility(View.GONE);
		if (topUpButton != null) {
			topUpButton.setOnClickListener(new PaymentTopUpClickListener(this));
		}
		super.onFinishInflate();
	}

}
