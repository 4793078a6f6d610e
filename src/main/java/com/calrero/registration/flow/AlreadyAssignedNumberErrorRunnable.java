/*
 * Shows a long toast with the already-assigned-number text, looked up through the presenter, in
 * the presenter's context.
 */
package com.calrero.registration.flow;

import android.widget.Toast;

import com.calrero.R;

class AlreadyAssignedNumberErrorRunnable implements Runnable {
	AlreadyAssignedNumberErrorRunnable(RegistrationListener2 owner) {
		this.owner = owner;
	}

	final RegistrationListener2 owner;

	@Override
	public void run() {
		// Only a message: unlike the wrong-code case, no step is changed here.
		Toast.makeText(owner.presenter.context, owner.presenter.getText(R.string.registration_already_assigned_number), Toast.LENGTH_LONG).show();
	}
}
