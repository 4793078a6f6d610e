package com.calrero.util;

import com.calrero.R;
import com.calrero.registration.PasswordUtils;

/**
 * The password and user name rules of the sign-up and profile screens.
 */
public class PasswordValidator
{
	public static boolean isValidPassword(String password) {
		return password != null && PasswordUtils.isValidPassword(password);
	}

	/**
	 * Returns set_username_msg_username_correct for a valid name, else the message to show.
	 */
	public static int validateUsername(String userName) {
		if (userName == null || !PasswordUtils.isValidUsername(userName)) {
			return R.string.registration_username_incorect;
		}
		return R.string.set_username_msg_username_correct;
	}
}
