package com.calrero.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrero.R;

/**
 * Account status strip of the dialer: a state icon, the registration state text and an optional
 * account text.
 */
public class StatusBar extends LinearLayout {

	private final ImageView statusIcon;
	private final TextView registerStateText;
	private final TextView accountStateText;

	public StatusBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		statusIcon = new ImageView(context);
		registerStateText = new TextView(context);
		accountStateText = new TextView(context);
		accountStateText.setVisibility(View.GONE);
		addView(statusIcon);
		addView(registerStateText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(accountStateText);
	}

	public void setRegisterStateText(int resId) {
		registerStateText.setText(resId);
	}

	/**
	 * Takes the registration state string ids as keys, as AccountStatusIndicator does.
	 */
	public void setStatusIcon(int state) {
		if (state == R.string.account_registered) {
			statusIcon.setImageResource(R.drawable.ic_status_green);
		} else {
			statusIcon.setImageResource(R.drawable.ic_status_gray);
		}
	}

	/**
	 * Null or empty text hides the account text.
	 */
	public void setAccountStateText(String text) {
		accountStateText.setText(text);
		accountStateText.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}
}
