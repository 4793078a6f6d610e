/*
 * One owned number, parsed from a JSON object. The keys are read in order, so if one is missing,
 * every field after it keeps its empty-string default.
 */
package com.calrero.features.did;

import org.json.JSONException;
import org.json.JSONObject;

import com.voipswitch.util.Logger;

public class DidInfo {

	public String phoneNumber = "";
	public String dnKey = "";
	public String timestamp = "";
	public String description = "";

	public DidInfo(JSONObject j) {

		try {
			dnKey = j.getString(DidOffer.COUNTRY_KEY);
			phoneNumber = j.getString("pn");
			timestamp = j.getString("ts");
			description = j.getString("ds");
		} catch (JSONException e) {
			Logger.error("Error parsing number from json ", e);
		}

	}

}
