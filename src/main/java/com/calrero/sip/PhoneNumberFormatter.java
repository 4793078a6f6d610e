package com.calrero.sip;

/**
 * Brings a typed phone number into the form the registration fields hold: separators dropped
 * and, when the number starts with the given country code ("+", "00" or nothing before it), the
 * number within that country, e.g. ("+48 601-234-567", "48") gives "601234567".
 */
public class PhoneNumberFormatter {

	public static String formatNumber(String number, String countryCode) {
		if (number == null) {
			return null;
		}
		String result = number.replaceAll("[\\s\\-().]", "");
		if (result.startsWith("+")) {
			result = result.substring(1);
		} else if (result.startsWith("00")) {
			result = result.substring(2);
		} else {
			return result;
		}
		if (countryCode != null && countryCode.length() > 0 && result.startsWith(countryCode)
				&& result.length() > countryCode.length()) {
			result = result.substring(countryCode.length());
		}
		return result;
	}
}
