/*
 * Submits a username through the activity, then passes the returned status and the same username
 * to updateOnUiThread.
 */
package com.calrero.features.profile;

class ProfileLoadRunnable implements Runnable {

	final MyProfileActivity activity;
	final String username;
	
	ProfileLoadRunnable(MyProfileActivity ctx, String username) {
		this.activity = ctx;
		this.username = username;
	}
	
	@Override
	public void run() {
		String status = activity.submitVippieId(username);
		activity.updateOnUiThread(status, username);
	}
}
