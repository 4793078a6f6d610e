/*
 * Runnable that refreshes the dialer's status bar from the account's registration state:
 * registered, registering or neither. Each state picks one string resource, used for both the
 * register-state text and the status icon. Nothing happens when the activity has no status bar.
 */
package com.calrero.dialer;

import com.calrero.R;

class AccountStateUpdater implements Runnable {
	final DialerActivity activity;

	AccountStateUpdater(DialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run(){
		if (activity.statusBar != null) {
		    // Registered is checked first, so a registered account never shows the trying text;
		    // only the other two branches clear the account-state text.
		    if (activity.isRegistered()) {
		    	activity.statusBar.setRegisterStateText(R.string.account_registered);
			    activity.statusBar.setStatusIcon(R.string.account_registered);
			}
		    else if (activity.isRegistering()) {
		    	activity.statusBar.setAccountStateText(null);
		        activity.statusBar.setRegisterStateText(R.string.account_trying_register);
		        activity.statusBar.setStatusIcon(R.string.account_trying_register);
		    }
		    else {
		    	activity.statusBar.setAccountStateText(null);
		    	activity.statusBar.setRegisterStateText(R.string.account_not_registered);
		    	activity.statusBar.setStatusIcon(R.string.account_not_registered);
		    }
		}
	}
}
