/*
 * Shows a long toast saying the number already exists, with text looked up through the presenter.
 */
package com.calrero.registration.flow;

import android.widget.Toast;

import com.calrero.R;

class AlreadyExistNumberErrorRunnable implements Runnable {
	AlreadyExistNumberErrorRunnable(RegistrationListener2 owner) {
		this.owner = owner;
	}

	final RegistrationListener2 owner;

	@Override
	public void run() {
		// The flow state is left as it is, so the user stays on the current step.
		Toast.makeText(owner.presenter.context, owner.presenter.getText(R.string.registration_already_exist_number), Toast.LENGTH_LONG).show();
	}
}
