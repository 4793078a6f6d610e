/*
 * Posted to the profile activity's UI handler by AvatarSaveTask after a successful upload, then
 * redraws the avatar.
 */
package com.calrero.features.profile;

class AvatarSaveCompleteRunnable implements Runnable {

	final AvatarSaveTask task;

	AvatarSaveCompleteRunnable(AvatarSaveTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.refreshAvatar();
	}

}
