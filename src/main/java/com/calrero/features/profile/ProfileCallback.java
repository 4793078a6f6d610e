package com.calrero.features.profile;

/**
 * Outcomes of the password requests PasswordManager runs, told on its worker threads.
 */
interface ProfileCallback {

	void onWorkStarted();

	void onWorkFinished();

	/** The password was set (state request "np" answered 200). */
	void onSetSuccess();

	void onPasswordState(boolean isSet);

	void onUnknownError();

	void onWrongOldPassword();

	void onChangeSuccess();

	/** The server could not be reached. */
	void onCommError();

	void onSameAsOld();
}
