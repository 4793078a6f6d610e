package com.calrero.registration.flow;

/**
 * Same shape as ExistingAccountRunnable but ends in the activated screen; the login is built from
 * country code and number.
 */
class AccountActivatedRunnable implements Runnable {
	final RegistrationListener2 listener;
	final String countryCode;
	final String phoneNumber;
	final String login;
	final String password;

	AccountActivatedRunnable (RegistrationListener2 listener, String countryCode, String phoneNumber, String login, String password) {
		this.listener = listener;
		this.countryCode = countryCode;
		this.phoneNumber = phoneNumber;
		this.login = login;
		this.password = password;
	}

	@Override
	public void run () {
		String accountName = listener.presenter.formatLogin(countryCode, phoneNumber);
		listener.presenter.reregister(login, password, countryCode, "", accountName);
	}
}
