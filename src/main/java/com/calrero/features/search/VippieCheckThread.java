/*
 * Checks one number against the /search.ashx endpoint on a background thread. It reports
 * onStarted, posts only the digits and dots under "pn", passes the reply to
 * VippieLookup.handleResponse, and reports onFinished from the finally block.
 */
package com.calrero.features.search;

import com.calrero.VippieApplication;
import com.calrero.net.HttpClient2;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

class VippieCheckThread extends Thread
{
	final String number;
	final VippieLookup lookup;
	VippieCheckThread(VippieLookup lookup, String number) {
		this.lookup = lookup;
		this.number = number;
	}
	@Override
	public void run() {
		this.lookup.callback.onStarted();
		String responseBody = null;
		List<NameValuePair> parameters = new ArrayList<NameValuePair>(2);
		// "+48 600-100" becomes "48600100", but the original number, not the stripped one, is
		// passed to handleResponse.
		final String searchQuery = this.number.replaceAll("[^0-9.]", "");
		Logger.debug("check isVippie for number: " + searchQuery);
		parameters.add(new BasicNameValuePair("pn", searchQuery));
		final HttpClient2 client = new HttpClient2();
		try
		{
			responseBody = client.post(parameters, VippieApplication
					.getPreferenceStore().buildUrl("/search.ashx"));
			this.lookup.handleResponse(responseBody, this.number);
		}
		catch (JSONException reason)
		{
			// Only a JSON parse failure is caught here; the finally block calls onFinished in
			// every case.
			reason.printStackTrace();
		}
		finally
		{
			this.lookup.callback.onFinished();
		}

		Logger.debug("Response for check number is in Vippie: \n" + responseBody);
	}
}
