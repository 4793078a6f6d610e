/*
 * Saves the in-memory profile to the server in the background and, on status 200, stores the email
 * locally. Any other status, including 0 for a failed request, goes to the activity's UI handler
 * as the message code. Nothing happens when no profile is loaded.
 */
package com.calrero.features.profile;

import android.os.AsyncTask;

class SaveProfileTask extends AsyncTask<Void, Void, Void> {
	final MyProfileActivity profileActivity;
	
	SaveProfileTask( MyProfileActivity activity ) {
		profileActivity = activity;
	}
	
	@Override
	protected Void doInBackground( Void... params ) {
		return saveProfileInBackground( params );
	}
	
	protected Void saveProfileInBackground( Void... params ) {
		if ( null != profileActivity.userProfile ) {
        	final ProfileManager profileManager = new ProfileManager();
        	final int response = profileManager.saveProfile( profileActivity.context, profileActivity.userProfile );
			
        	if ( response == 200 ) {
        		// An email held as the literal NULL is stored locally as an empty string.
        		if ( !"NULL".equals( profileActivity.userProfile.getEmail() ) ) {
        			profileManager.saveEmail( profileActivity.userProfile.getEmail() );
        		} else {
        			profileManager.saveEmail( "" );
        		}
        	} else {
        		profileActivity.uiHandler.sendEmptyMessage( response );
        	}
		}
		
		return null;
	}
}
