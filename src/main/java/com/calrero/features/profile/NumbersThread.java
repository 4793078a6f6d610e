package com.calrero.features.profile;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.voipswitch.util.Logger;

/*
 * Background thread that sends the "np" value through the host
 * and reports the outcome to the host's callback
 */
class NumbersThread extends Thread {

	/*
	 * sends the request and holds the callback that gets the outcome
	 */
	final PasswordManager host;
	/*
	 * value sent as the "np" parameter
	 */
	final String password;
	
	NumbersThread(PasswordManager host, String password) {
		super();
		this.host = host;
		this.password = password;
	}
	
	@Override
	public void run() {
		host.callback.onWorkStarted();
		host.callback.onWorkStarted();
		// Capacity of one fits the single "np" pair added below.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(1);
		try {
			params.add(new BasicNameValuePair("np", password));
			final String result = host.sendPasswordRequest(params);
			// Only the exact string "200" counts as success; any other reply, including null,
			// reports failure.
			if ("200".equals(result)) {
				host.callback.onSetSuccess();
			} else {
				host.callback.onUnknownError();
			}
		} catch (Exception e) {
			Logger.error("DidOfferProvider: error getting numbers array ", e);
			host.callback.onCommError();
		}
		// Runs after success, failure or a caught exception, so every started request gets a
		// finish call.
		host.callback.onWorkFinished();
	}
}
