/*
 * When the profile dialog is cancelled, stops the load task if there is one, tells the user with a
 * long toast and closes the activity.
 */
package com.calrero.features.profile;

import android.content.DialogInterface;
import android.widget.Toast;

import com.calrero.R;
import com.voipswitch.util.Logger;

class ProfileCancelListener implements DialogInterface.OnCancelListener {
	final MyProfileActivity profileActivity;
	
	ProfileCancelListener( MyProfileActivity activity ) {
		profileActivity = activity;
	}
	
	@Override
	public void onCancel( DialogInterface dialog ) {
		if ( null != profileActivity.loadTask ) {
			// cancel(true) may interrupt the background fetch, and AsyncTask then skips
			// onPostExecute, so the views are not filled from a cancelled load.
			profileActivity.loadTask.cancel( true );
		}
		
		Logger.info( "MyProfile: profile data obtaining canceled" );
		Toast.makeText( profileActivity.context, profileActivity.getString( R.string.profile_data_canceled ), Toast.LENGTH_LONG ).show();
		profileActivity.finish();
	}
}
