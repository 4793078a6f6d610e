package com.calrero.dialer;

/**
 * Checks on dialed input.
 */
final class InputChecks {

	private InputChecks() {
	}

	/**
	 * True for service codes that the phone itself must dial instead of a SIP call: they start
	 * with * or # and end with #, e.g. *#06# or *100#.
	 */
	static boolean isSpecialNumber(String number) {
		return number != null && number.length() > 1 && (number.startsWith("*") || number.startsWith("#"))
				&& number.endsWith("#");
	}
}
