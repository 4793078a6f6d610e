/*
 * Opens the logging-in progress dialog and stores it in LoginCallbacks, where DismissDialogTask
 * later closes it.
 */
package com.calrero.registration.idaccount;

import android.app.ProgressDialog;

import com.calrero.R;

class ShowProgressTask implements Runnable {
	final LoginCallbacks owner;

	ShowProgressTask(LoginCallbacks owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.dialog = ProgressDialog.show(owner.owner.activity, owner.owner.getText(R.string.profile_progress_title), owner.owner.getText(R.string.registration_loging_in));
	}
}
