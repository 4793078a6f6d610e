package com.calrero.registration.flow;

/**
 * Carries the request details so each poll result goes back to handleSmsStateResult with the number it
 * was for.
 */
class RegistrationCallback implements SmsStateCallback {
	RegistrationCallback(RegistrationHandler parent, String countryCode, String phoneNumber, String routeCode) {
		this.parent = parent;
		this.countryCode = countryCode;
		this.phoneNumber = phoneNumber;
		this.routeCode = routeCode;
	}

	final RegistrationHandler parent;
	final String countryCode;
	final String phoneNumber;
	final String routeCode;

	@Override
	public void onStateResult(String udid, SmsStateResult result) {
		parent.handleSmsStateResult(udid, result, countryCode, phoneNumber, routeCode);
	}
}
