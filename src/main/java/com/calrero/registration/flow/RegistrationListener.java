package com.calrero.registration.flow;

/**
 * Outcomes of the phone-number registration that RegistrationHandler reports.
 */
public interface RegistrationListener {

	/** The server calls the number with the code (202). */
	void onCallbackStarted();

	/** 422: the code step is already done. */
	void onCallbackIgnored();

	/** The SMS with the code is on its way (201); the handler polls its state. */
	void onSmsPending();

	/** Polled SMS state: TRUE activated, FALSE not activated. */
	void onSmsState(Boolean state);

	/** 414: the number is not valid. */
	void onWrongNumberSmsSentError();

	/** 403: the number may not register now. */
	void onBlacklistedNumberSmsSentError();

	/** 500 or an unknown answer. */
	void onApiErrorSmsSentError();

	/** 427: too many requests from this device. */
	void onTooManySmsRequests();

	/** 412: the server refuses the code for this number. */
	void onAlreadyExistNumberError();

	void onAlreadyAssignedNumberError();

	/** The code step ended with login and password (args in the handler's order). */
	void onAccountActivated(String login, String password, String countryCode, String phone);

	/** 436, or an answer without credentials. */
	void onAccountActivationError();

	/** The number already has an account: its login, password, country code and number. */
	void onAccountAlreadyExists(String login, String password, String countryCode, String phone);

	/** 421 or a failed SMS state. */
	void onBadlyDeactivatedAccount();

	/** A call for this number was already accepted before; called on the UI thread. */
	void onRegistrationCompleted();

	/** 441. */
	void onTooManyAuthorizationAttempts();

	/** 405. */
	void onWrongAuthorizationCode();

	void onConnectionError();

	void onCancelled();

	/** Any answer to the code step arrived. */
	void onDismissed();

	void onFeedbackSent(boolean success);
}
