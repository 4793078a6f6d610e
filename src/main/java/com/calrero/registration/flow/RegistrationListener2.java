/*
 * Receives registration outcomes through RegistrationListener and forwards them to the
 * RegistrationNumberFragment presenter. Most callbacks put their arguments into a small Runnable
 * that holds this listener, then post it to the presenter's uiHandler, tagged with the callback's
 * name. The presenter is touched only when that Runnable runs. onRegistrationCompleted is the
 * exception: it changes the presenter directly on the calling thread. Three callbacks do nothing.
 */
package com.calrero.registration.flow;

class RegistrationListener2 implements RegistrationListener {
	/**
	 * Shared with every posted Runnable, which reaches the presenter's activity, handler and step
	 * controller through this field.
	 */
	final RegistrationNumberFragment presenter;

	RegistrationListener2 (RegistrationNumberFragment presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onAccountAlreadyExists (String login, String password, final String countryCode, final String phoneNumber) {
		// Login, password, country code and number travel in the Runnable; the account name is
		// formatted only when it runs.
		presenter.uiHandler.post(new ExistingAccountRunnable(this, countryCode, phoneNumber, login, password), "onAccountAlreadyExists");
	}

	@Override
	public void onBadlyDeactivatedAccount () {
		presenter.uiHandler.post(new BadlyDeactivatedAccountRunnable(this), "onBadlyDeactivatedAccount");
	}
	
	@Override
	public void onApiErrorSmsSentError () {
		presenter.uiHandler.post(new ApiErrorSmsSentErrorRunnable(this), "onApiErrorSmsSentError");
	}

	@Override
	public void onWrongNumberSmsSentError () {
		presenter.uiHandler.post(new WrongNumberSmsSentErrorRunnable(this), "onWrongNumberSmsSentError");
	}

	@Override
	public void onBlacklistedNumberSmsSentError () {
		presenter.uiHandler.post(new BlacklistedNumberSmsSentErrorRunnable(this), "onBlacklistedNumberSmsSentError");
	}

	@Override
	public void onConnectionError () {
		presenter.uiHandler.post(new ConnectionErrorRunnable(this), "onConnectionError");
	}

	/**
	 * Cancellation, dismissal and an ignored callback post no work and change no state.
	 */
	@Override
	public void onCancelled () {
	}

	@Override
	public void onDismissed () {
	}

	@Override
	public void onTooManySmsRequests () {
		presenter.uiHandler.post(new TooManySmsRequestsRunnable(this), "onTooManySmsRequests");
	}

	@Override
	public void onWrongAuthorizationCode () {
		presenter.uiHandler.post(new WrongAuthorizationCodeRunnable(this), "onWrongAuthorizationCode");
	}

	@Override
	public void onTooManyAuthorizationAttempts () {
		presenter.uiHandler.post(new TooManyAuthorizationAttemptsRunnable(this), "onTooManyAuthorizationAttempts");
	}
	
	@Override
	public void onSmsState (final Boolean success) {
		// SmsStateRunnable unboxes this Boolean when it runs, so a null fails later, inside the
		// posted Runnable, not in this call.
		presenter.uiHandler.post(new SmsStateRunnable(this, success), "onSmsState");
	}

	@Override
	public void onSmsPending () {
		presenter.uiHandler.post(new SmsPendingRunnable(this), "onSmsPending");
	}

	@Override
	public void onAccountActivated (String login, String password, final String countryCode, final String phoneNumber) {
		presenter.uiHandler.post(new AccountActivatedRunnable(this, countryCode, phoneNumber, login, password), "onAccountActivated");
	}

	@Override
	public void onRegistrationCompleted () {
		// Not posted: the flag is set before the code-entry dialog is shown, both on the caller's
		// thread.
		presenter.codeRequested = true;
		presenter.showCodeEntryDialog();
	}

	@Override
	public void onFeedbackSent (final boolean success) {
		presenter.uiHandler.post(new FeedbackSentRunnable(this, success), "onFeedbackSent");
	}
	
	@Override
	public void onCallbackStarted () {
		presenter.uiHandler.post(new CallbackStartedRunnable(this), "onCallbackStarted");
	}

	@Override
	public void onCallbackIgnored () {
	}

	@Override
	public void onAccountActivationError () {
		presenter.uiHandler.post(new AccountActivationErrorRunnable(this), "onAccountActivationError");	
	}

	@Override
	public void onAlreadyExistNumberError () {
		presenter.uiHandler.post(new AlreadyExistNumberErrorRunnable(this), "onAlreadyExistNumberError");
	}

	@Override
	public void onAlreadyAssignedNumberError () {
		presenter.uiHandler.post(new AlreadyAssignedNumberErrorRunnable(this), "onAlreadyAssignedNumberError");
	}
}
