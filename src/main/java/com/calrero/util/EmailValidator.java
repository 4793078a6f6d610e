/*
 * Checks that a string has the form of an e-mail address; null is never valid.
 */
package com.calrero.util;

import java.util.regex.Pattern;

public class EmailValidator
{
	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	public static boolean isValid(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
