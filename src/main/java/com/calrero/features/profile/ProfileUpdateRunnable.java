/*
 * Runs on the activity's UI handler and redraws the avatar of the callback's activity.
 */
package com.calrero.features.profile;

class ProfileUpdateRunnable implements Runnable {

	final ProfileUpdateCallback callback;
	
	ProfileUpdateRunnable(ProfileUpdateCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.activity.refreshAvatar();
	}
}
