/*
 * Asks the server, off the UI thread, whether the account has a password, and reports the answer
 * through the manager's callback between onWorkStarted and onWorkFinished.
 */
package com.calrero.features.profile;

import com.voipswitch.util.Logger;

class DidNumbersThread extends Thread {
	final PasswordManager manager;
	
	DidNumbersThread( PasswordManager manager ) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		manager.callback.onWorkStarted();
		
		try {
			// A null parameter list sends no form fields. A reply of 438 reports no password, 437
			// reports a set password, and anything else, including null, goes to onUnknownError.
			String response = manager.sendPasswordRequest( null );
			if ( "438".equals( response ) ) {
				manager.callback.onPasswordState( false );
			} else if ( "437".equals( response ) ) {
				manager.callback.onPasswordState( true );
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
