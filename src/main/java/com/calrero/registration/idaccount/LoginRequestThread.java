/*
 * Sends an activation code to the server on its own thread and hands the response text to the
 * fragment.
 */
package com.calrero.registration.idaccount;

import com.calrero.VippieApplication;
import com.calrero.net.HttpClient2;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class LoginRequestThread extends Thread {
	final IdLoginFragment owner;
	final String code;

	LoginRequestThread(IdLoginFragment owner, String code) {
		this.owner = owner;
		this.code = code;
	}

	@Override
	public void run() {
		String response = null;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

		nameValuePairs.add(new BasicNameValuePair("ac", code));
		HttpClient2 client = new HttpClient2();
		// Any failure is logged and leaves the response null, which ActivationResultToast shows as
		// a server error.
		try {
			response = client.post(nameValuePairs, VippieApplication.getPreferenceStore().buildUrl("/aa.ashx"));
		} catch (Exception e) {
			Logger.error("Error during activating account ", e);
		}
		// Reached on every path, failed or not, so the user always sees a toast.
		owner.onLoginResponse(response);
		Logger.debug("Response: " + response);
	}
}
