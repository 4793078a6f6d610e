package com.calrero.features.contacts;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps each country's rates table once the server gave it, so later numbers of that country are
 * answered from the local copy.
 */
public class LocalContactsFeature extends ContactsFeature {

	private final Map<String, JSONObject> tables = new HashMap<String, JSONObject>();

	@Override
	protected JSONObject loadRates(String isoCode) {
		synchronized (tables) {
			JSONObject table = tables.get(isoCode);
			if (table == null) {
				table = fetchRates(isoCode);
				if (table != null) {
					tables.put(isoCode, table);
				}
			}
			return table;
		}
	}
}
