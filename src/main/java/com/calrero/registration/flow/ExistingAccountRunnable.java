package com.calrero.registration.flow;

/**
 * Shows the existing-account screen on the UI handler with the login built from country code
 * and number.
 */
class ExistingAccountRunnable implements Runnable {
	final RegistrationListener2 listener;
	final String countryCode;
	final String phoneNumber;
	final String login;
	final String password;

	ExistingAccountRunnable (RegistrationListener2 listener, String countryCode, String phoneNumber, String login,
							 String password) {
		this.listener = listener;
		this.countryCode = countryCode;
		this.phoneNumber = phoneNumber;
		this.login = login;
		this.password = password;
	}

	@Override
	public void run () {
		String accountName = listener.presenter.formatLogin(countryCode, phoneNumber);
		// The empty string is passed in the fourth position, between countryCode and account name.
		listener.presenter.reregister(login, password, countryCode, "", accountName);
	}
}
