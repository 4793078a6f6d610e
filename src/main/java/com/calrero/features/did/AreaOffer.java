/*
 * One area in which a number of an offer can be bought, parsed from one element of the
 * "getAreas" reply. The key constants are used again to send the chosen area when buying.
 */
package com.calrero.features.did;

import org.json.JSONObject;

public class AreaOffer {

	static final String NAME_KEY = "n";
	static final String CODE_KEY = "c";
	static final String LEVEL_KEY = "lv";
	static final String VALUE_KEY = "v";

	public String name;
	public String code;
	public String level;
	public String value;

	public AreaOffer(JSONObject j) {
		name = j.optString(NAME_KEY);
		code = j.optString(CODE_KEY);
		level = j.optString(LEVEL_KEY);
		value = j.optString(VALUE_KEY);
	}
}
