/*
 * Runs an id registration on its own thread. It builds the parameters through the owner, signals
 * onStart, and posts them to the register path. Whatever comes back, or "000" when the reply is
 * empty or the request throws, is passed to handleRegisterResponse on this same thread.
 */
package com.calrero.registration.idaccount;

import com.calrero.VippieApplication;
import com.calrero.net.HttpClient2;
import com.calrero.util.StringUtils;

import java.util.List;

import org.apache.http.NameValuePair;

class RegisterByIdTask extends Thread {
	final RegistrationApi owner;
	final String email;
	final String password;
	final String userName;
	
	RegisterByIdTask(RegistrationApi owner, String username, String password, String email) {
	    this.owner = owner;
	    this.userName = username;
	    this.password = password;
	    this.email = email;
	}
	
	@Override
	public void run() {
	    List<NameValuePair> params = this.owner.buildRegisterParams(this.userName, this.password, this.email);
	    com.voipswitch.util.Logger.debug("RegistrationHandler: id registration " + this.userName);
	    this.owner.callback.onStart();
	    String responseString = null;
	    
	    HttpClient2 httpClient = new HttpClient2();
	    try {
			responseString = httpClient.sendRequest(params, VippieApplication.getPreferenceStore().buildUrl(this.owner.registerPath));
			if (StringUtils.isEmpty(responseString))
			    // error
			    responseString = this.owner.getClientType(); 
		} catch (Exception e) {
			com.voipswitch.util.Logger.warn("Error sending registration by id request ", e);
			responseString = this.owner.getClientType();
		}
	    // Every outcome goes here as a string; handleRegisterResponse parses it as an integer, so
	    // "000" becomes 0 and takes the default branch.
	    this.owner.handleRegisterResponse(responseString, this.userName, this.password, this.email);
	}
}
