/*
 * Shows the activity's progress dialog on the UI thread, only when the dialog exists and is not
 * already showing.
 */
package com.calrero.features.profile;

class ShowProgressRunnable implements Runnable {
	final PasswordCallback owner;
	
	ShowProgressRunnable( PasswordCallback callback ) {
		owner = callback;
	}
	
	@Override public void run() {			
	    if ( null != owner.profileActivity.progressDialog && !owner.profileActivity.progressDialog.isShowing() ) {
	    	owner.profileActivity.showProgress();
	    }
	}
}
