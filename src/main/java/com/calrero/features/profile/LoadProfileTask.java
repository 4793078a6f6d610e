/*
 * Loads the user's profile in the background, fills the profile screen from it on the UI thread,
 * then starts the password-state request. doInBackground delegates to fetchProfileInBackground,
 * and onPostExecute delegates to handleProfileResult. A null result disables editing instead of
 * filling the views. The fetched phone number and email are also written to local settings.
 */
package com.calrero.features.profile;

import android.os.AsyncTask;

import com.calrero.util.StringUtils;

import org.json.JSONObject;

class LoadProfileTask extends AsyncTask<Void, Void, JSONObject> {
	final MyProfileActivity profileActivity;
	
	LoadProfileTask( MyProfileActivity activity ) {
		profileActivity = activity;
	}
	
	@Override
	protected JSONObject doInBackground( Void... params ) {
		return fetchProfileInBackground( params );
	}
	
	@Override
	protected void onPostExecute( JSONObject result ) {
		handleProfileResult( result );
	}
	
	protected JSONObject fetchProfileInBackground( Void... params ) {
		// the login and password arguments are not used by fetchProfile
		return new ProfileManager().fetchProfile( "dupa", "dupa" );
	}
	
	/**
	 * Runs on the UI thread. UserProfile catches JSON errors itself and falls back to defaults, so
	 * a reply with missing keys still fills the views with whatever values it kept.
	 */
	protected void handleProfileResult( final JSONObject fetchedProperties ) {
		if ( null != fetchedProperties ) {
			profileActivity.userProfile = new UserProfile( fetchedProperties );
			
			if ( null != profileActivity.userProfile ) {
				final String username = profileActivity.userProfile.getUsername();
				profileActivity.vippieIdView.setText( username );
				profileActivity.emailView.setText( profileActivity.userProfile.getEmail() );
				
				// A non-empty username marks it as set and stops the id view from taking clicks.
				if ( !StringUtils.isEmpty( username ) ) {
					profileActivity.usernameSet = true;
					profileActivity.disableVippieIdClick();
				}
				
				final ProfileManager profileManager = new ProfileManager();
				final String phoneNumber = profileActivity.userProfile.getPhoneNumber();
				
				// The phone number is stored under the registration username setting, and only
				// when it is non-empty. The email is saved even when it is empty.
				if ( !StringUtils.isEmpty( phoneNumber ) ) {
					profileActivity.updatePhoneNumber( phoneNumber );
					profileManager.saveUsername( phoneNumber );
				}
				
				profileManager.saveEmail( profileActivity.userProfile.getEmail() );
			}
		} else {
			profileActivity.disableEditing();
		}
	    
		// The password state request is skipped while finishing to avoid touching a closing activity.
		if ( !profileActivity.isFinishing() ) {
			profileActivity.passwordManager.fetchPasswordState();
		}
	}
	
	/**
	 * AsyncTask does not call onPostExecute for a cancelled task, so a cancelled load never fills
	 * the views or starts the password request.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
}
