/*
 * Shows one long toast reporting the feedback result: the we-will-get text when success is true,
 * its error variant otherwise. The conditional only chooses which toast to build, and show is
 * called once on that choice.
 */
package com.calrero.registration.flow;

import android.widget.Toast;

import com.calrero.R;

class FeedbackSentRunnable implements Runnable {
	final RegistrationListener2 listener;
	final boolean success;

	FeedbackSentRunnable (RegistrationListener2 listener, boolean success) {
		this.listener = listener;
		this.success = success;
	}

	@Override
	public void run () {
		(success
				? Toast.makeText(listener.presenter.activity,
				listener.presenter.getText(R.string.registration_we_will_get), Toast.LENGTH_LONG)
				: Toast.makeText(listener.presenter.activity,
				listener.presenter.getText(R.string.registration_we_will_get_error),
				Toast.LENGTH_LONG)).show();
	}
}
