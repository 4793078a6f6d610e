/*
 * Dialpad callbacks for the dialer. Number edits show or hide the add-contact and clear icons
 * through the UI handler, the call button starts a dialpad call, and closing the dialpad resets
 * state. Rate results and hint changes go to the free-call dialog's own handler, but only while
 * that dialog is showing.
 */
package com.calrero.dialer;

import android.os.Message;

import com.calrero.R;
import com.calrero.dialer.widget.DialpadCallback;
import com.calrero.features.rates.RateInfo;

class DialpadListener implements DialpadCallback {
	final DialerActivity activity;

	DialpadListener(DialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNumberChanged(String text, int changeType) {
		// Any non-empty text sends 7 (show icons) and empty text sends 9 (hide), whatever the
		// change type.
		if (text.length() > 0) {
			activity.uiHandler.sendEmptyMessage(7);
		}
		else {
			activity.uiHandler.sendEmptyMessage(9);
		}
	}

	@Override
	public void onDialpadClosed() {
		activity.onStateReset();
	}

	@Override
	public void onVoicemailRequested() {
	}

	@Override
	public void onButtonPressed(int buttonID) {
		if (buttonID == R.id.dialpad_btn_dialer_call) {
			activity.callFromDialpad();
		}
	}

	@Override
	public void onCheckrateReceived(RateInfo info) {
		// The rate message is built as code 2 whenever the dialog exists; sendDelayedMessage still
		// drops it unless the dialog is showing.
		if (activity.freeCallDialog != null) {
			// show non vippie number alert
			String message = activity.getString(R.string.dialer_msg_number_non_vippie,
					activity.getString(R.string.app_name), "$" + info.rate
							+ activity.getString(R.string.dialpad_rate_suffix));

			Message msg = new Message();
			msg.what = 2;
			msg.obj = message;

			sendDelayedMessage(msg);
		}
	}

	@Override
	public void onHintVisibility(boolean isVisible) {
		// Message 1 is posted only when the hint becomes visible while the dialog shows; it
		// carries no payload.
		if (isVisible && activity.freeCallDialog != null && activity.freeCallDialog.isShowing()) {
			Message msg = new Message();
			msg.what = 1;
			sendDelayedMessage(msg);
		}
	}
	
	private void sendDelayedMessage(Message msg) {
		if (activity.freeCallDialog != null && activity.freeCallDialog.isShowing()) {
			// deliver no earlier than 2.5 sec after the dialog showed up
			long timeSpan = System.currentTimeMillis() - activity.lastFreeCallTime;
			// Example: if the dialog appeared 1000 ms ago, the delay is 1500 ms; at 3000 ms it
			// would be negative, so the message is sent at once.
			long delay = 2500l - timeSpan;

			activity.freeCallDialog.getHandler().sendMessageDelayed(msg, delay > 0 ? delay : 0L);
		}
	}
}
