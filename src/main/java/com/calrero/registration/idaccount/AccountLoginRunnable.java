/*
 * Runs after a successful password login and re-registers the account with the credentials the
 * login API returned, choosing by the current ID field whether the token goes in as is or becomes
 * a phone number.
 */
package com.calrero.registration.idaccount;

import com.calrero.sip.PhoneNumberFormatter;

class AccountLoginRunnable implements Runnable {
	final LoginCallbacks owner;
	final String userId;
	final String password;
	final String countryCode;
	final String token;

	AccountLoginRunnable(LoginCallbacks owner, String userId, String password, String countryCode, String token) {
		this.owner = owner;
		this.userId = userId;
		this.password = password;
		this.countryCode = countryCode;
		this.token = token;
	}

	@Override
	public void run() {
		if (!owner.owner.isNumericId()) {
			owner.owner.reregister(userId, password, countryCode, token, "");
		} else {
			// For a numeric ID the token slot is left empty and the token, formatted against the
			// country code, is passed as the phone number instead.
			owner.owner.reregister(userId, password, countryCode, "", PhoneNumberFormatter.formatNumber(token, countryCode));
		}
	}
}
