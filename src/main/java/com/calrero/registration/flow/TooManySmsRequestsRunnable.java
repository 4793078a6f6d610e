/*
 * Warns of too many SMS requests from this device, then opens the SMS confirm dialog.
 */
package com.calrero.registration.flow;

import android.widget.Toast;

import com.calrero.R;

class TooManySmsRequestsRunnable implements Runnable {
	TooManySmsRequestsRunnable(RegistrationListener2 owner) {
		this.owner = owner;
	}

	final RegistrationListener2 owner;

	@Override
	public void run() {
		Toast.makeText(owner.presenter.context, owner.presenter.getText(R.string.registration_too_many_sms_request_from_the_same_device), Toast.LENGTH_LONG).show();
		// This is the same dialog the API error case opens.
		owner.presenter.showSmsConfirmDialog();
	}
}
