/*
 * Re-registers with the credentials the registration handler reported for an account that already
 * exists, run through the fragment's handler.
 */
package com.calrero.registration.idaccount;

import com.calrero.sip.PhoneNumberFormatter;

class AutoLoginRunnable implements Runnable {
	final RegistrationCallbacks owner;
	final String userId;
	final String password;
	final String countryCode;
	final String phoneNumber;

	AutoLoginRunnable(RegistrationCallbacks owner, String userId, String password, String countryCode, String phoneNumber) {
		this.owner = owner;
		this.userId = userId;
		this.password = password;
		this.countryCode = countryCode;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void run() {
		// The token slot stays empty, and the phone number is formatted against the country code
		// before it is passed on.
		owner.owner.reregister(userId, password, countryCode, "", PhoneNumberFormatter.formatNumber(phoneNumber, countryCode));
	}
}
