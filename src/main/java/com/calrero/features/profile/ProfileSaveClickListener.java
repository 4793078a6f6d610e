/*
 * Copies the email typed in the email dialog into the in-memory profile and the email view, then
 * closes the dialog; nothing is sent to the server here. userProfile must already be loaded, or
 * the click throws.
 */
package com.calrero.features.profile;

import android.view.View;

class ProfileSaveClickListener implements View.OnClickListener {
	final MyProfileActivity profileActivity;
	
	ProfileSaveClickListener( MyProfileActivity activity ) {
		profileActivity = activity;
	}
	
	@Override
	public void onClick( View v ) {
		final String email = profileActivity.emailDialog.getEmail();
		profileActivity.userProfile.setEmail( email );
		profileActivity.emailView.setText( email );
		profileActivity.emailDialog.dismiss();
	}
}
