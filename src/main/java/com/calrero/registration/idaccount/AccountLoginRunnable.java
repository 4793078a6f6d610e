package com.calrero.registration.idaccount;

import com.calrero.sip.PhoneNumberFormatter;

/**
 * Completes a password login on the main thread. The numeric-id check runs at execution time,
 * against whatever the id field holds then.
 */
class AccountLoginRunnable implements Runnable {
	final LoginCallbacks owner;
	final String userId;
	final String password;
	final String deviceId;
	final String token;

	AccountLoginRunnable(LoginCallbacks owner, String phoneNumber, String usernamePasword, String vippiePhoneNumber, String vippieToken) {
		this.owner = owner;
		this.userId = phoneNumber;
		this.password = usernamePasword;
		this.deviceId = vippiePhoneNumber;
		this.token = vippieToken;
	}

	@Override
	public void run() {
		if (!owner.owner.isNumericId()) {
			owner.owner.reregister(userId, password, deviceId, token, "");
		} else {
			// For a numeric id, the token argument is dropped and a formatted number is passed in
			// the last slot instead.
			owner.owner.reregister(userId, password, deviceId, "", PhoneNumberFormatter.formatNumber(token, deviceId));
		}
	}
}
