/*
 * Loads the offers with the "getCountries" method in the background and delivers them to
 * onOffersLoaded, grouped by country key.
 */
package com.calrero.features.did;

import java.util.ArrayList;
import java.util.TreeMap;

import org.apache.http.message.BasicNameValuePair;

import com.voipswitch.util.Logger;

class OffersLoadThread extends Thread {

	final DidOfferProvider offerProvider;

	OffersLoadThread(DidOfferProvider offerProvider) {
		this.offerProvider = offerProvider;
	}

	@Override
	public void run() {

		offerProvider.callback.onRequestStart();

		ArrayList<BasicNameValuePair> values = new ArrayList();

		values.add(new BasicNameValuePair("dm", "getCountries"));

		String response = offerProvider.sendRequest(values);

		try {
			TreeMap offers = offerProvider.parseOffers(response);

			Logger.log("DidOfferProvider: offers: )" + DidOffer.joinOffers(offers));

			offerProvider.callback.onOffersLoaded(offers);
		} catch (Exception e) {
			// A parse failure is only logged, with no error callback, and onRequestEnd still
			// follows.
			Logger.error("DidOfferProvider: error getting offers ", e);

		}

		offerProvider.callback.onRequestEnd();

	}
}
