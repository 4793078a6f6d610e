/*
 * Shows a long toast with the callback-started text in the presenter's activity, then moves the
 * presenter's step controller to state 7.
 */
package com.calrero.registration.flow;

import android.widget.Toast;

import com.calrero.R;

class CallbackStartedRunnable implements Runnable {
	final RegistrationListener2 listener;

	CallbackStartedRunnable (RegistrationListener2 listener) {
		this.listener = listener;
	}

	@Override
	public void run () {
		Toast.makeText(listener.presenter.activity,
				listener.presenter.getText(R.string.registration_callback_started), Toast.LENGTH_LONG).show();
		listener.presenter.stepController.setState(7);
	}
}
