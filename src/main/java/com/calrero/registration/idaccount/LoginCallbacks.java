/*
 * Receives login API events for the fragment and turns each one it handles into a Runnable posted
 * through the fragment's handler; the other events are ignored. It holds the progress dialog that
 * ShowProgressTask stores and DismissDialogTask closes, so onStart is expected before onEnd.
 */
package com.calrero.registration.idaccount;

import android.app.ProgressDialog;

class LoginCallbacks implements RegistrationEventListener {
	final IdLoginFragment owner;
	/**
	 * Set by the task posted from onStart and cleared by the one posted from onEnd.
	 */
	ProgressDialog dialog;

	LoginCallbacks(IdLoginFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onSecondaryAction() {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onAction() {
		// The action event is shown as an internet-connection problem.
		owner.handler.post(new ConnectionErrorToast2(this), "onConnectionError");
	}

	@Override
	public void onDismiss() {
	}

	@Override
	public void onSuccess(final String userId, final String password, final String countryCode, final String token) {
		owner.handler.post(new AccountLoginRunnable(this, userId, password, countryCode, token), "onAccount");
	}

	@Override
	public void onWrongUserPass() {
		owner.handler.post(new WrongPasswordToast(this), "onWrongUserPass");
	}

	@Override
	public void onUsedVippieId(String number) {
	}

	@Override
	public void onUsedEmail(String email) {
	}

	@Override
	public void onWrongEmail(String email) {
	}

	@Override
	public void onWaitingForActivation(String vippieId, String password) {
	}

	@Override
	public void onAuthorizing() {
		// Authorizing is reported to the user as an account that is not activated yet.
		owner.handler.post(new NotActivatedToast(this), "onNotActivated");
	}

	@Override
	public void onEnd() {
		owner.handler.post(new DismissDialogTask(this), "onEnd");
	}

	@Override
	public void onStart() {
		owner.handler.post(new ShowProgressTask(this), "onStart");
	}

	@Override
	public void onCancelled() {
		// Cancellation is shown as the too-many-devices message.
		owner.handler.post(new TooManyDevicesToast(this), "onTooManyDevices");
	}
}
