package com.calrero.registration.flow;

/**
 * Same shape as ExistingAccountRunnable but ends in the activated screen; the login is built from
 * phone and currency.
 */
class AccountActivatedRunnable implements Runnable {
	final RegistrationListener2 listener;
	final String phone;
	final String currency;
	final String password;
	final String confCode;

	AccountActivatedRunnable (RegistrationListener2 listener, String phone, String currency, String password, String confCode) {
		this.listener = listener;
		this.phone = phone;
		this.currency = currency;
		this.password = password;
		this.confCode = confCode;
	}

	@Override
	public void run () {
		String accountName = listener.presenter.formatLogin(phone, currency);
		listener.presenter.reregister(password, confCode, phone, "", accountName);
	}
}
