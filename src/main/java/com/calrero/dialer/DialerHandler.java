/*
 * Handler that applies UI changes posted by the dialer's listeners, keyed by message code. Code 5
 * sets the balance button text, 7 and 9 show or hide the add-contact and clear-number icons, 8
 * sets the status bar's register text and icon from arg1, and 10 asks the balance provider to
 * refresh. Any other code is ignored. The listeners send messages here rather than touching the
 * views directly.
 */
package com.calrero.dialer;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.features.balance.BalanceEvent;
import com.calrero.features.balance.BalanceProvider;

class DialerHandler extends Handler {
	final DialerActivity activity;

	DialerHandler(DialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 5:
			SpannableString content = buildAccountStateText((String)msg.obj);
			activity.balanceButton.setText(content, TextView.BufferType.SPANNABLE);
			break;
		case 7:
			activity.addContactIcon.setVisibility(View.VISIBLE);
			activity.clearNumberIcon.setVisibility(View.VISIBLE);
			break;

		case 9:
			activity.addContactIcon.setVisibility(View.INVISIBLE);
			activity.clearNumberIcon.setVisibility(View.INVISIBLE);
			break;

		case 8:
			if (activity.statusBar != null) {
				// arg1 must be a string resource id, since it drives both the text and the icon.
				activity.statusBar.setRegisterStateText(msg.arg1);
				activity.statusBar.setStatusIcon(msg.arg1);
			}
			break;
		case 10: {
				BalanceProvider provider = VippieApplication.getFeatures().getBalanceProvider();
				// With no provider configured, the refresh is skipped.
				if (provider != null) {
					provider.handleEvent(BalanceEvent.REFRESH);
				}
			}
			break;
		}
	}

	/**
	 * Screens at low density or below show only the state text. Higher densities prefix the
	 * account-state label, a colon and a newline, and color the label. Medium density also shrinks
	 * the label to 70%. For a 7-character label, both spans cover characters 0 to 8, the label
	 * plus its colon, so the newline and the state text stay unstyled.
	 */
	private SpannableString buildAccountStateText(String stateText) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		String label = activity.getString(R.string.msg_account_state);
		SpannableString span = new SpannableString(stateText);

		if (metrics.densityDpi > DisplayMetrics.DENSITY_LOW) {
			span = new SpannableString(label + ":\n" + stateText);
			span.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.vippie_violet_light)), 0,
					label.length() + 1, 0);
			if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
				span.setSpan(new RelativeSizeSpan(0.7f), 0, label.length() + 1, 0);
			}
		}

		return span;
	}
}
