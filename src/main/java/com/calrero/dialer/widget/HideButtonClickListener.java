package com.calrero.dialer.widget;

import android.view.View;

/**
 * Hides the keypad of the Dialpad and tells its listener.
 */
class HideButtonClickListener implements View.OnClickListener {
	final Dialpad dialpad;

	HideButtonClickListener(Dialpad dialpad) {
		this.dialpad = dialpad;
	}

	@Override
	public void onClick(View v) {
		dialpad.setVisibility(View.GONE);
		if (dialpad.listener != null) {
			dialpad.listener.onDialpadClosed();
		}
	}
}
