/*
 * Cancels the profile load task, if one exists, whenever the dialog is dismissed, without the
 * toast or finish that ProfileCancelListener adds.
 */
package com.calrero.features.profile;

import android.content.DialogInterface;

class ProfileDismissListener implements DialogInterface.OnDismissListener {
	final MyProfileActivity profileActivity;
	
	ProfileDismissListener( MyProfileActivity activity ) {
		profileActivity = activity;
	}
	
	@Override
	public void onDismiss( DialogInterface dialog ) {
		if ( null != profileActivity.loadTask ) {
			profileActivity.loadTask.cancel( true );
		}
	}
}
