/*
 * One number offer of the service: the country it is in, how many months it runs and its setup
 * price. Parsed from one element of the "getCountries" reply; the key constants are also used to
 * send the offer back when buying.
 */
package com.calrero.features.did;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class DidOffer {

	static final String ID_KEY = "id";
	static final String COUNTRY_CODE_KEY = "cc";
	static final String COUNTRY_KEY = "co";
	static final String NUMBER_LENGTH_KEY = "nl";
	static final String SETUP_PRICE_KEY = "sp";

	public String id;
	public String countryCode;
	public String country;
	public String numberLength;
	public String setupPrice;

	public DidOffer(JSONObject j) {
		id = j.optString(ID_KEY);
		countryCode = j.optString(COUNTRY_CODE_KEY);
		country = j.optString(COUNTRY_KEY);
		numberLength = j.optString(NUMBER_LENGTH_KEY);
		setupPrice = j.optString(SETUP_PRICE_KEY);
	}

	/**
	 * Lists the offers of a country-keyed map as text, e.g. "DE: 1/1 month/$3.00, 2/3 month/$8.00".
	 */
	static String joinOffers(TreeMap offers) {
		StringBuilder sb = new StringBuilder();
		for (Iterator it = offers.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			sb.append(entry.getKey()).append(":");
			DidOffer[] list = (DidOffer[]) entry.getValue();
			for (int i = 0; i < list.length; i++) {
				sb.append(i == 0 ? " " : ", ").append(list[i].id).append("/").append(list[i].numberLength).append(" month/$")
						.append(list[i].setupPrice);
			}
			sb.append("; ");
		}
		return sb.toString();
	}
}
