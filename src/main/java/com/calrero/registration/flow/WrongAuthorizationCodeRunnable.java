package com.calrero.registration.flow;

import android.widget.Toast;

import com.calrero.R;

/**
 * Posted as a Runnable; shows the wrong authorisation code message and, like an activation
 * error, goes back to step 2 so the code can be typed and sent again.
 */
class WrongAuthorizationCodeRunnable implements Runnable {
	WrongAuthorizationCodeRunnable(RegistrationListener2 owner) {
		this.owner = owner;
	}

	final RegistrationListener2 owner;

	@Override
	public void run() {
		Toast.makeText(owner.presenter.context, owner.presenter.getText(R.string.registration_wrong_authorisation_code), Toast.LENGTH_LONG).show();
		owner.presenter.stepController.setState(2);
	}
}
