/*
 * Shows a long toast about an internet connection problem, with text looked up through the
 * presenter.
 */
package com.calrero.registration.flow;

import android.widget.Toast;

import com.calrero.R;

class ConnectionErrorRunnable implements Runnable {
	ConnectionErrorRunnable(RegistrationListener2 owner) {
		this.owner = owner;
	}

	final RegistrationListener2 owner;

	@Override
	public void run() {
		// Nothing else happens, so the user stays where they were and can try again.
		Toast.makeText(owner.presenter.context, owner.presenter.getText(R.string.registration_problem_with_internet_connection), Toast.LENGTH_LONG).show();
	}
}
