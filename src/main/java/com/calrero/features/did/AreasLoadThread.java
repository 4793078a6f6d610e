/*
 * Loads the areas available for one offer in the background. The offer's id goes in a JSON "pm"
 * parameter alongside the "getAreas" method, and the parsed AreaOffer list is passed to
 * onAreasLoaded.
 */
package com.calrero.features.did;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.voipswitch.util.Logger;

class AreasLoadThread extends Thread {

	final DidOfferProvider offerProvider;
	final DidOffer offer;

	AreasLoadThread(DidOfferProvider offerProvider, DidOffer offer) {
		this.offerProvider = offerProvider;
		this.offer = offer;
	}

	@Override
	public void run() {

		offerProvider.callback.onRequestStart();

		ArrayList<BasicNameValuePair> values = new ArrayList(1);
		try {

			JSONObject json = new JSONObject().put(DidOffer.ID_KEY, offer.id);

			values.add(new BasicNameValuePair("dm", "getAreas"));

			values.add(new BasicNameValuePair("pm", json.toString()));

			String response = offerProvider.sendRequest(values);
			ArrayList areas = offerProvider.parseAreas(response);
			offerProvider.callback.onAreasLoaded(areas);
		} catch (Exception e) {
			// Failures are only logged, with no error callback, and onRequestEnd is still sent
			// afterwards.
			Logger.error("DidOfferProvider: error getting areas ", e);

		}

		offerProvider.callback.onRequestEnd();

	}
}
