/*
 * Worker thread that posts the account login and password as form fields l and p to the
 * balance.ashx endpoint. It hands the raw response to the owning VippieBalance for parsing.
 */
package com.calrero.features.balance;

import com.calrero.VippieApplication;
import com.calrero.net.HttpClient2;
import com.voipswitch.settings.AccountInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class VippieBalanceFetch extends Thread {

	final VippieBalance owner;
	
	VippieBalanceFetch(VippieBalance owner) {
		this.owner = owner;
	}
	
	
	@Override
	public void run() {
		HttpClient2 client = new HttpClient2();
		final AccountInfo ai = VippieApplication.getSettings();
        // Capacity 2 matches the two form fields added below.
        List<NameValuePair> args = new ArrayList<NameValuePair>(2);
        args.add(new BasicNameValuePair("l", ai.getLogin()));
        args.add(new BasicNameValuePair("p", ai.getPassword()));
        String response = client.post(args, VippieApplication.getPreferenceStore().buildUrl("/"+"balance.ashx"));
        // Parsing and listener callbacks run on this worker thread, not on the thread that
        // requested the fetch.
        owner.parseResponse(response);
	}
	
}
