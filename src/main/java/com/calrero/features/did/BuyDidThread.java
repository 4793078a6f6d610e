/*
 * Places an order in the background. The chosen offer and area are packed into a JSON "pm"
 * parameter for the "buyDid" method. handleBuyResponse then turns the reply into a bought,
 * insufficient-funds or unavailable callback. Start and end callbacks bracket the request, and
 * failures are only logged.
 */
package com.calrero.features.did;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.voipswitch.util.Logger;

class BuyDidThread extends Thread {

	final DidOfferProvider offerProvider;
	final DidOffer offer;
	final AreaOffer area;

	BuyDidThread(DidOfferProvider offerProvider, DidOffer offer, AreaOffer area) {
		this.offerProvider = offerProvider;
		this.offer = offer;
		this.area = area;
	}

	@Override
	public void run() {

		offerProvider.callback.onRequestStart();

		ArrayList<BasicNameValuePair> values = new ArrayList(1);
		try {

			JSONObject json = buildRequest(offer, area);

			values.add(new BasicNameValuePair("dm", "buyDid"));

			values.add(new BasicNameValuePair("pm", json.toString()));

			String response = offerProvider.sendRequest(values);

			offerProvider.handleBuyResponse(response);
		} catch (Exception e) {
			Logger.error("DidOfferProvider: error buying number ", e);

		}

		offerProvider.callback.onRequestEnd();

	}

	/**
	 * Merges the offer's id, country code and country with the area's name, code, level and value
	 * into one flat object, using the key constants of DidOffer and AreaOffer.
	 */
	private JSONObject buildRequest(DidOffer offer, AreaOffer area) throws JSONException {

		JSONObject json = new JSONObject();

		json.put(DidOffer.ID_KEY, offer.id);
		json.put(DidOffer.COUNTRY_CODE_KEY, offer.countryCode);
		json.put(DidOffer.COUNTRY_KEY, offer.country);
		json.put(AreaOffer.NAME_KEY, area.name);
		json.put(AreaOffer.CODE_KEY, area.code);
		json.put(AreaOffer.LEVEL_KEY, area.level);
		json.put(AreaOffer.VALUE_KEY, area.value);
		return json;

	}
}
