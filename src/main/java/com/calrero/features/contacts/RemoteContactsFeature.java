package com.calrero.features.contacts;

import org.json.JSONObject;

/**
 * Asks the server for the country's rates table on every lookup.
 */
public class RemoteContactsFeature extends ContactsFeature {

	@Override
	protected JSONObject loadRates(String isoCode) {
		return fetchRates(isoCode);
	}
}
