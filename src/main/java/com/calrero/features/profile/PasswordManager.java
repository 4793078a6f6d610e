/*
 * Starts the password threads and holds the callback they report to. Each public action starts a
 * new thread, so calls are neither queued nor merged. fetchPasswordState and changePassword both
 * post to /scp.ashx through sendPasswordRequest and differ only in their parameters.
 */
package com.calrero.features.profile;

import android.content.Context;

import com.calrero.VippieApplication;
import com.calrero.net.HeaderFormPoster;
import com.voipswitch.util.Logger;

import java.util.ArrayList;

public class PasswordManager {
	ProfileCallback callback;
	private Context context;
	
	public PasswordManager( Context context2, ProfileCallback callback ) {
		this.context = context2;
		this.callback = callback;
	}
	
	/**
	 * Synchronous: it returns the reply string as received, unparsed, so it must run on a
	 * background thread, as Android forbids network calls on the main thread.
	 */
	public String sendPasswordRequest( ArrayList params ) {
		HeaderFormPoster poster = new HeaderFormPoster();
		String response = poster.post( params, VippieApplication.getPreferenceStore().buildUrl( "/scp.ashx" ) );
		Logger.info( "UsserPasswordManager response: " + response );
		return response;
	}
	
	public void fetchPasswordState() {
		new DidNumbersThread( this ).start();
	}
	
	public void changePassword( String oldPassword, String newPassword ) {
		new ChangePasswordThread( this, oldPassword, newPassword ).start();
	}
	
	public void setPassword( String password ) {
		new NumbersThread( this, password ).start();
	}
}
