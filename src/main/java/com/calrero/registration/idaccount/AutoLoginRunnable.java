package com.calrero.registration.idaccount;

import com.calrero.sip.PhoneNumberFormatter;

/**
 * Logs in from the phone-number flow. This path always passes an empty token and a formatted
 * number, whatever the id field holds.
 */
class AutoLoginRunnable implements Runnable {
	final RegistrationCallbacks owner;
	final String userId;
	final String password;
	final String deviceId;
	final String token;

	AutoLoginRunnable(RegistrationCallbacks owner, String phoneNumber, String usernamePasword, String vippiePhoneNumber, String vippieToken) {
		this.owner = owner;
		this.userId = phoneNumber;
		this.password = usernamePasword;
		this.deviceId = vippiePhoneNumber;
		this.token = vippieToken;
	}

	@Override
	public void run() {
		owner.owner.reregister(userId, password, deviceId, "", PhoneNumberFormatter.formatNumber(token, deviceId));
	}
}
