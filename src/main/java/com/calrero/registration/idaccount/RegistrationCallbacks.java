package com.calrero.registration.idaccount;

import com.calrero.registration.flow.RegistrationListener;

/**
 * Bridges RegistrationHandler events from the phone-number flow to the UI. Only connection errors,
 * network errors, account readiness and account lock are handled; every other event is ignored.
 */
class RegistrationCallbacks implements RegistrationListener {
	final IdLoginFragment owner;

	RegistrationCallbacks(IdLoginFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onRequestEnd() {
	}

	@Override
	public void onConnectionError() {
		owner.handler.post(new RegistrationConnectionErrorToast(this), "onConnectionError");
	}

	@Override
	public void onNetworkError() {
		// A network error is shown as the deactivated-account message, not as a connection
		// problem.
		owner.handler.post(new DeactivatedAccountToast(this), "onConnectionError");
	}

	@Override
	public void onVerifyStart() {
	}

	@Override
	public void onVerifyEnd() {
	}

	@Override
	public void onCodeSent() {
	}

	@Override
	public void onCodeExpired() {
	}

	@Override
	public void onFlagChanged(Boolean flag) {
	}

	@Override
	public void onTimeout() {
	}

	@Override
	public void onActivationChanged(boolean activationRequired) {
	}

	@Override
	public void onRegistered() {
	}

	@Override
	public void onRetry() {
	}

	@Override
	public void onCancelled() {
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onSkip() {
	}

	@Override
	public void onAccountReady(final String phoneNumber, final String usernamePasword, final String vippiePhoneNumber, final String vippieToken) {
		// A ready account from the phone-number flow logs in right away, with no further input.
		owner.handler.post(new AutoLoginRunnable(this, phoneNumber, usernamePasword, vippiePhoneNumber, vippieToken), "onConnectionError");
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onDetailsReceived(String firstName, String lastName, String email, String countryCode) {
	}

	@Override
	public void onAccountLocked() {
		// A locked account switches the screen to state 3, which shows the password row and the
		// country code.
		owner.handler.post(new ActivateStateRunnable(this), "onConnectionError");
	}
}
