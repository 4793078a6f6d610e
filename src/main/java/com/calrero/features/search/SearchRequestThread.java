/*
 * Posts one search parameter to the /search.ashx endpoint on a background thread, with the query
 * key as the name and the search text as the value, and hands the reply body to
 * UserSearcher.handleResults.
 */
package com.calrero.features.search;

import com.calrero.VippieApplication;
import com.calrero.net.HttpClient2;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class SearchRequestThread extends Thread
{
	final UserSearcher searcher;
	final String query;
	final String value;
	SearchRequestThread(UserSearcher searcher1, String query1, String value1) {
		this.searcher = searcher1;
		this.query = query1;
		this.value = value1;
	}

	@Override
	public void run() {
		String responseBody = null;
		List<NameValuePair> parameters = new ArrayList<NameValuePair>(2);
		parameters.add(new BasicNameValuePair(this.query, this.value));

		final HttpClient2 client = new HttpClient2();
		try
		{
			responseBody = client.post(parameters, VippieApplication
					.getPreferenceStore().buildUrl("/search.ashx"));
		}
		catch (Exception reason)
		{
			// Any failure leaves responseBody null, which handleResults treats as empty and
			// reports as no results.
			Logger.error("Error deactivating account ", reason);
		}

		// This runs on the background thread, so the result listener is called off the UI thread.
		this.searcher.handleResults(this.query, responseBody);

		Logger.debug("Response: \n" + responseBody);
	}
}
