/*
 * Talks to the number service. Each public load, buy or cancel call starts its own thread, which
 * posts a form request and hands the parsed result to the DidUiCallback. All callbacks therefore
 * run on those worker threads, not on the UI thread. The parse and handle methods turn the
 * service's JSON arrays and status replies into DidInfo, DidOffer and AreaOffer values.
 */
package com.calrero.features.did;

import android.content.Context;

import com.calrero.VippieApplication;
import com.calrero.net.HeaderFormPoster;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DidOfferProvider {

	private Context context;
	DidUiCallback callback;

	public DidOfferProvider(Context context, DidUiCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Posts the form values to the "/did.ashx" service path and blocks until a reply arrives. The
	 * only callers here are the worker threads.
	 */
	public String sendRequest(ArrayList params) {
		HeaderFormPoster poster = new HeaderFormPoster();
		String serviceUrl = VippieApplication.getPreferenceStore().buildUrl("/did.ashx");
		return poster.post(params, serviceUrl);
	}

	public void loadNumbers() {
		new NumbersLoadThread(this).start();

	}

	/**
	 * Each array element becomes one DidInfo. An empty array gives an empty list, and malformed
	 * JSON throws back to the calling thread.
	 */
	protected ArrayList parseNumbers(String response) throws JSONException {
		Logger.debug("Dids reposne: " + response);
		ArrayList result = new ArrayList();

		JSONArray array = new JSONArray(response);

		for (int i = 0; i < array.length(); i++) {
			JSONObject j = array.getJSONObject(i);
			result.add(new DidInfo(j));
		}

		return result;
	}

	public void loadOffers() {
		OffersLoadThread thread = new OffersLoadThread(this);
		thread.start();

	}

	protected TreeMap parseOffers(String response) throws JSONException {
		// Groups the offers by country key, and the TreeMap keeps the countries sorted by that
		// key.
		TreeMap result = new TreeMap();

		JSONArray array = new JSONArray(response);

		for (int i = 0; i < array.length(); ++i) {

			JSONObject j = array.getJSONObject(i);
			DidOffer offer = new DidOffer(j);

			addOffer(offer, result);
		}

		return result;
	}

	private void addOffer(DidOffer offer, TreeMap result) {

		// Example: offers a then b with the same country first store [a], then are copied into a
		// new two-slot array [a, b], so arrival order is kept.
		DidOffer[] offers = (DidOffer[]) result.get(offer.country);

		if (offers != null) {
			DidOffer[] newOffers = new DidOffer[offers.length + 1];

			System.arraycopy(offers, 0, newOffers, 0, offers.length);

			newOffers[offers.length] = offer;
			result.put(offer.country, newOffers);
		} else {
			result.put(offer.country, new DidOffer[] { offer });
		}
	}

	public void loadAreas(DidOffer selectedOffer) {

		new AreasLoadThread(this, selectedOffer).start();
	}

	public void buyNumber(DidOffer offer, AreaOffer area) {
		new BuyDidThread(this, offer, area).start();
	}

	final void handleBuyResponse(String response) {
		// a three-character response is a status code, anything else the bought number as json
		if (response.length() == 3) {
			handleBuyCode(response);
		} else {
			handleBuyJson(response);
		}
	}

	private void handleBuyJson(String response) {

		try {
			JSONObject j = new JSONObject(response);
			DidInfo info = new DidInfo(j);
			callback.onBought(info);
		} catch (JSONException e) {
			Logger.error("Error parsing buy response json ", e);
		}

	}

	private void handleBuyCode(String response) {

		try {

			int code = Integer.parseInt(response);

			// Codes other than 442 and 500 produce no callback, and a non-numeric three-character
			// reply is caught and only logged.
			switch (code) {

			case 442:
				callback.onInsufficientFunds();
				break;
			case 500:
				callback.onNumberUnavailable();
				break;

			}

		} catch (Exception e) {
			Logger.error("Error parsing buy response code ", e);
		}
	}

	public void cancelNumber(String number, boolean cancel) {
		new CancelDidThread(this, number, cancel).start();

	}

	protected void handleCancelResponse(String response) {
		// The raw response is passed on without parsing.
		callback.onCancelled(response);

	}

	protected ArrayList parseAreas(String response) throws JSONException {
		// Each element becomes one AreaOffer. Malformed JSON throws, just as in parseNumbers.
		ArrayList result = new ArrayList();
		JSONArray array = new JSONArray(response);

		for (int i = 0; i < array.length(); i++) {
			JSONObject j = array.getJSONObject(i);
			result.add(new AreaOffer(j));
		}

		return result;
	}

}
