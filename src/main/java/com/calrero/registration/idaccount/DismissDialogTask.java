/*
 * Closes the login progress dialog if it is showing and drops the shared reference.
 */
package com.calrero.registration.idaccount;

class DismissDialogTask implements Runnable {
	final LoginCallbacks owner;

	DismissDialogTask(LoginCallbacks owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.dialog != null && owner.dialog.isShowing()) {
			owner.dialog.cancel();
		}
		// Cleared in every case, even when no dialog was open.
		owner.dialog = null;
	}
}
