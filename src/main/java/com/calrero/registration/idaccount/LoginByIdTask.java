/*
 * Runs an id login on its own thread. It builds the username and password parameters through the
 * owner, signals onStart, posts the request to the authorize path, and hands the reply back to the
 * owner. Replies longer than three characters go to handleLoginResponse as JSON; shorter ones,
 * including the "000" substituted for empty replies or exceptions, go to handleLoginErrorCode.
 */
package com.calrero.registration.idaccount;

import com.calrero.VippieApplication;
import com.calrero.net.HttpClient2;
import com.calrero.util.StringUtils;

import java.util.List;

import org.apache.http.NameValuePair;

class LoginByIdTask extends Thread {
	final RegistrationApi owner;
	final String countryCode;
	final String password;
	final String userName;
	
	LoginByIdTask(RegistrationApi owner, String username, String password, String countryCode) {
	    this.owner = owner;
	    this.userName = username;
	    this.password = password;
	    this.countryCode = countryCode;
	}
	
	@Override
	public void run() {
	    List<NameValuePair> params = this.owner.buildLoginParams(this.userName, this.password);
	    com.voipswitch.util.Logger.debug("RegistrationHandler: id login " + this.userName);
	    // This and every later listener callback run on this background thread, not the UI thread.
	    this.owner.callback.onStart();
	    String responseString = null;
	    
	    HttpClient2 httpClient = new HttpClient2();
	    try {
	    	responseString = httpClient.sendRequest(params, VippieApplication.getPreferenceStore().buildUrl(this.owner.authorizePath));
	    	if (StringUtils.isEmpty(responseString))
	    	    // error
	    	    responseString = this.owner.getClientType(); 
	    } catch (Exception e) {
	    	com.voipswitch.util.Logger.warn("Error sending login by id request ", e);
	        responseString = this.owner.getClientType();
	    }
	    
	    // A numeric code such as "406" or the substitute "000" has at most three characters and is
	    // treated as an error code; anything longer is parsed as a JSON object.
	    if (responseString.length() > 3) {
	        // json object (l:l p: p)
	        this.owner.handleLoginResponse(responseString, this.userName, this.password, this.countryCode);
	    } else {
	        // error code
	        this.owner.handleLoginErrorCode(responseString, this.userName, this.password, this.countryCode);
	    }
	}

}
