package com.calrero.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * The e-mail address of an account on the device, to fill in forms.
 */
public class AccountUtils
{
	public static String getAccountEmail(Context context) {
		for (Account account : AccountManager.get(context).getAccounts()) {
			if (EmailValidator.isValid(account.name)) {
				return account.name;
			}
		}
		return "";
	}
}
