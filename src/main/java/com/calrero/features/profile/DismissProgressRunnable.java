/*
 * Dismisses the activity's progress dialog on the UI thread, skipping the call when there is no
 * dialog, it is hidden or the activity is finishing.
 */
package com.calrero.features.profile;

class DismissProgressRunnable implements Runnable {
	final PasswordCallback owner;
	
	DismissProgressRunnable( PasswordCallback callback ) {
		owner = callback;
	}
	
	@Override public void run() {				
	    if ( null != owner.profileActivity.progressDialog && owner.profileActivity.progressDialog.isShowing() && !owner.profileActivity.isFinishing() ) {
	    	owner.profileActivity.progressDialog.dismiss();
	    }
	}
}
