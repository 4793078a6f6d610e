/*
 * Runs a password-change request off the UI thread and turns the server's reply into a call on the
 * manager's ProfileCallback. onWorkStarted is called before the request and onWorkFinished after
 * the result has been reported.
 */
package com.calrero.features.profile;

import com.voipswitch.util.Logger;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

class ChangePasswordThread extends Thread {
	final PasswordManager manager;
	final String oldPassword;
	final String newPassword;
	
	ChangePasswordThread( PasswordManager manager, String oldPassword, String newPassword ) {
		this.manager = manager;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	@Override
	public void run() {
		manager.callback.onWorkStarted();
		String response;
		ArrayList params = new ArrayList( 2 );
		
		try {
			// The old and new passwords go as the form fields op and np.
			params.add( new BasicNameValuePair( "op", oldPassword ) );
			params.add( new BasicNameValuePair( "np", newPassword ) );
			
			response = manager.sendPasswordRequest( params );
			// The reply is compared as an exact string with the literal on the left, so a null
			// reply or a code with extra characters falls through to onUnknownError.
			if ( "200".equals( response ) ) {
				manager.callback.onChangeSuccess();
			} else if ( "440".equals( response ) ) {
				manager.callback.onWrongOldPassword();
			} else if ( "439".equals( response ) ) {
				manager.callback.onSameAsOld();
			} else {
				manager.callback.onUnknownError();
			}
		} catch( Exception e ) {
			Logger.error( "DidOfferProvider: error getting numbers array ", e );
			manager.callback.onCommError();
		}
		
		manager.callback.onWorkFinished();
	}
}
