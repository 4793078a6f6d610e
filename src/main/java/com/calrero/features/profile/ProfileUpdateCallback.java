/*
 * Listener that ignores updates and failures; on completion it posts a ProfileUpdateRunnable to
 * the activity's UI handler so the avatar is redrawn there.
 */
package com.calrero.features.profile;

import com.calrero.features.avatar.OperationListener;

class ProfileUpdateCallback implements OperationListener {

	final MyProfileActivity activity;

	ProfileUpdateCallback(MyProfileActivity ctx) {
		this.activity = ctx;
	}

	@Override
	public void onUpdated(String result) {
	}

	@Override
	public void onFailed(String errorCode) {
	}

	@Override
	public void onCompleted(String id) {
		activity.uiHandler.post(new ProfileUpdateRunnable(this));
	}

}
