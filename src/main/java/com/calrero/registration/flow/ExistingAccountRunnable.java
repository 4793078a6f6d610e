package com.calrero.registration.flow;

/**
 * Shows the existing-account screen on the UI handler with the login built from phone and
 * currency.
 */
class ExistingAccountRunnable implements Runnable {
	final RegistrationListener2 listener;
	final String phone;
	final String currency;
	final String password;
	final String confCode;

	ExistingAccountRunnable (RegistrationListener2 listener, String phone, String currency, String password,
							 String confCode) {
		this.listener = listener;
		this.phone = phone;
		this.currency = currency;
		this.password = password;
		this.confCode = confCode;
	}

	@Override
	public void run () {
		String accountName = listener.presenter.formatLogin(phone, currency);
		// The empty string is passed in the fourth position, between phone and account name.
		listener.presenter.reregister(password, confCode, phone, "", accountName);
	}
}
