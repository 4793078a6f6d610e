/*
 * Starts a VippieCheckThread for a number and turns its reply into one callback: onFailed with the
 * number for an empty body or "[]", otherwise onFound with the first user in the array.
 */
package com.calrero.features.search;

import com.calrero.util.StringUtils;
import com.voipswitch.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VippieLookup {
	SearchCallback callback;

	public VippieLookup(SearchCallback c) {
		this.callback = c;
	}

	public void checkNumber(String currentNumber) {
		final Thread checkIsVippieThread = new VippieCheckThread(this, currentNumber);
		checkIsVippieThread.start();
	}

	final void handleResponse(String responseBody, String curentNumber) throws JSONException {
		if (StringUtils.isEmpty(responseBody) || responseBody.equals("[]")) {
			Logger.debug("xxx number is not Vippie");
			this.callback.onFailed(curentNumber);
		} else {
			Logger.debug("xxx getting Vippie login ");
			final JSONArray usersData = new JSONArray(responseBody);
			// Only the first entry is used when several users match, and a body that is not an
			// array throws JSONException to the caller.
			final JSONObject user = usersData.getJSONObject(0);
			FoundUser foundUser = new FoundUser(user);
			this.callback.onFound(foundUser);
		}
	}
}
