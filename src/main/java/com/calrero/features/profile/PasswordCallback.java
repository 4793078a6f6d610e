/*
 * Implements ProfileCallback for the profile screen by posting every event to the activity's UI
 * thread as a small Runnable, so the background password threads never touch views themselves.
 * Each Runnable keeps this callback and reaches the activity through its profileActivity field.
 * onWorkStarted and onWorkFinished drive the progress dialog. Each other event maps to one
 * Runnable that shows a toast or updates the password view.
 */
package com.calrero.features.profile;

class PasswordCallback implements ProfileCallback {
	final MyProfileActivity profileActivity;
	
	PasswordCallback( MyProfileActivity activity ) {
		profileActivity = activity;
	}
	
	@Override public void onWorkStarted() {
		profileActivity.runOnUiThread( new ShowProgressRunnable( this ) );
	}
	
	@Override public void onWorkFinished() {
		profileActivity.runOnUiThread( new DismissProgressRunnable( this ) );
	}
	
	@Override public void onSetSuccess() {
		profileActivity.runOnUiThread( new PasswordSetSuccessRunnable( this ) );
	}
	
	@Override public void onPasswordState( final boolean isSet ) {
		profileActivity.runOnUiThread( new PasswordStateRunnable( this, isSet ) );
	}
	
	@Override public void onUnknownError() {
		profileActivity.runOnUiThread( new UnknownErrorRunnable( this ) );
	}
	
	@Override
	public void onWrongOldPassword() {
		profileActivity.runOnUiThread( new WrongOldPasswordRunnable( this ) );
	}
	
	@Override public void onChangeSuccess() {
		profileActivity.runOnUiThread( new PasswordChangedRunnable( this ) );
	}
	
	@Override public void onCommError() {
		profileActivity.runOnUiThread( new CommunicationErrorRunnable( this ) );
	}
	
	@Override public void onSameAsOld() {
		profileActivity.runOnUiThread( new SameAsOldPasswordRunnable( this ) );
	}
}
