/*
 * Fetches the user's owned numbers in the background with the "getDids" method and reports them
 * through the callback. onRequestStart is sent first and onRequestEnd last. On any failure,
 * onRequestError is sent before the end.
 */
package com.calrero.features.did;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import com.voipswitch.util.Logger;

class NumbersLoadThread extends Thread {

	final DidOfferProvider offerProvider;

	NumbersLoadThread(DidOfferProvider offerProvider) {
		this.offerProvider = offerProvider;
	}

	@Override
	public void run() {

		offerProvider.callback.onRequestStart();

		ArrayList<BasicNameValuePair> values = new ArrayList(1);
		try {

			values.add(new BasicNameValuePair("dm", "getDids"));

			String response = offerProvider.sendRequest(values);

			ArrayList items = offerProvider.parseNumbers(response);

			offerProvider.callback.onNumbersLoaded(items);
		} catch (Exception e) {
			Logger.error("DidOfferProvider: error getting numbers array ", e);
			offerProvider.callback.onRequestError();
		}

		offerProvider.callback.onRequestEnd();

	}
}
