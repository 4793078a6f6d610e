/*
 * Runnable that asks the account status indicator to refresh through updateStatus.
 */
package com.calrero.dialer;

class ReconnectTask implements Runnable {

	final AccountStatusIndicator owner;

	ReconnectTask(AccountStatusIndicator owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.updateStatus();
	}

}
