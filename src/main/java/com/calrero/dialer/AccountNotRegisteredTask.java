/*
 * Runnable that, when run, sets the owner indicator's status text to the account-not-registered
 * string.
 */
package com.calrero.dialer;

import com.calrero.R;

class AccountNotRegisteredTask implements Runnable {

	final AccountStatusIndicator owner;

	AccountNotRegisteredTask(AccountStatusIndicator owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.setStatusResource(R.string.account_not_registered);
	}

}
