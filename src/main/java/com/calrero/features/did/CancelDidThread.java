/*
 * Sends a "cancelDid" request for one phone number with a true-or-false flag, then hands the raw
 * reply to the provider's cancel handler. The number goes under "pn", the same key DidInfo reads
 * phone numbers from. Failures are only logged, and onRequestEnd follows either way.
 */
package com.calrero.features.did;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.voipswitch.util.Logger;

class CancelDidThread extends Thread {

	final DidOfferProvider offerProvider;
	final String number;
	final boolean cancelFlag;

	CancelDidThread(DidOfferProvider offerProvider, String number, boolean cancelFlag) {
		this.offerProvider = offerProvider;
		this.number = number;
		this.cancelFlag = cancelFlag;
	}

	@Override
	public void run() {

		offerProvider.callback.onRequestStart();

		ArrayList<BasicNameValuePair> values = new ArrayList(1);
		try {

			JSONObject json = new JSONObject();

			json.put("pn", number);
			json.put("cn", cancelFlag);

			values.add(new BasicNameValuePair("dm", "cancelDid"));

			values.add(new BasicNameValuePair("pm", json.toString()));

			String response = offerProvider.sendRequest(values);

			offerProvider.handleCancelResponse(response);
		} catch (Exception e) {
			Logger.error("Error during number remove ", e);

		}

		offerProvider.callback.onRequestEnd();
	}

}
