/*
 * Opens the activity's edit dialog for the status field, passing the application settings as read
 * at click time.
 */
package com.calrero.features.profile;

import android.view.View;

import com.calrero.VippieApplication;
import com.calrero.settings.AppAccess;

class ProfileSettingsClickListener implements View.OnClickListener {
	final MyProfileActivity profileActivity;
	
	ProfileSettingsClickListener( MyProfileActivity activity ) {
		profileActivity = activity;
	}
	
	@Override
	public void onClick( View v ) {
		final AppAccess settings = VippieApplication.getSettings();
		
		profileActivity.showEditDialog( profileActivity.statusEdit, settings );
	}
}
