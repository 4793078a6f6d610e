/*
 * Receives events from the numeric-ID registration handler for the fragment; most are ignored.
 * Four are acted on by posting a Runnable through the fragment's handler: a connection error and a
 * badly deactivated account show toasts, an existing account leads to re-registration, and a
 * blacklisted-number SMS error moves the screen to state 3 with the country code shown.
 */
package com.calrero.registration.idaccount;

import com.calrero.registration.flow.RegistrationListener;

class RegistrationCallbacks implements RegistrationListener {
	final IdLoginFragment owner;

	RegistrationCallbacks(IdLoginFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCallbackStarted() {
	}

	@Override
	public void onCallbackIgnored() {
	}

	@Override
	public void onConnectionError() {
		owner.handler.post(new RegistrationConnectionErrorToast(this), "onConnectionError");
	}

	@Override
	public void onBadlyDeactivatedAccount() {
		owner.handler.post(new DeactivatedAccountToast(this), "onConnectionError");
	}

	@Override
	public void onSmsPending() {
	}

	@Override
	public void onDismissed() {
	}

	@Override
	public void onRegistrationCompleted() {
	}

	@Override
	public void onAccountActivationError() {
	}

	@Override
	public void onSmsState(Boolean flag) {
	}

	@Override
	public void onTooManyAuthorizationAttempts() {
	}

	@Override
	public void onFeedbackSent(boolean activationRequired) {
	}

	@Override
	public void onWrongAuthorizationCode() {
	}

	@Override
	public void onTooManySmsRequests() {
	}

	@Override
	public void onCancelled() {
	}

	@Override
	public void onApiErrorSmsSentError() {
	}

	@Override
	public void onWrongNumberSmsSentError() {
	}

	@Override
	public void onAlreadyExistNumberError() {
	}

	@Override
	public void onAccountAlreadyExists(final String login, final String password, final String countryCode, final String phoneNumber) {
		// All four values are passed on unchanged; AutoLoginRunnable formats the phone number.
		owner.handler.post(new AutoLoginRunnable(this, login, password, countryCode, phoneNumber), "onConnectionError");
	}

	@Override
	public void onAlreadyAssignedNumberError() {
	}

	@Override
	public void onAccountActivated(String login, String password, String countryCode, String phoneNumber) {
	}

	@Override
	public void onBlacklistedNumberSmsSentError() {
		// In state 3, submitLogin sends the country code plus the number together with a password
		// through the login API instead of the handler.
		owner.handler.post(new ActivateStateRunnable(this), "onConnectionError");
	}
}
