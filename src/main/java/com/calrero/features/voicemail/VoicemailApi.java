package com.calrero.features.voicemail;

import com.calrero.VippieApplication;
import com.calrero.net.HttpClient2;
import com.calrero.settings.AppAccess;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Server calls for reading and writing the voicemail settings.
 * 
 */
public class VoicemailApi {

	/**
	 * Transmits the settings to the server
	 * 
	 * @return true if the server answered "200"
	 */
	public static boolean sendSettings(VoicemailSettings settings) {
		// Sends login "l", password "p", mode "vm" and email "em" to /vm.ashx.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
		AppAccess appSettings = VippieApplication.getSettings();
		nameValuePairs.add(new BasicNameValuePair("l", appSettings.getLogin()));
		nameValuePairs.add(new BasicNameValuePair("p", appSettings.getPassword()));
		nameValuePairs.add(new BasicNameValuePair("vm", settings.mode));

		String email = settings.email;
		// The server stores "NULL" for an empty email; fetchSettings turns "NULL" back into "".
		if (email.equals("")) {
			nameValuePairs.add(new BasicNameValuePair("em", "NULL"));
		} else {
			nameValuePairs.add(new BasicNameValuePair("em", email));
		}
		HttpClient2 client = new HttpClient2();
		boolean result = false;
		try {
			String response = client
					.post(nameValuePairs, VippieApplication
							.getPreferenceStore().buildUrl("/vm.ashx"));
			// Success only when the response body is exactly "200"; any exception also counts as
			// failure.
			result = "200".equals(response);
		} catch (Exception e) {
			Logger.warn("Error setting voicemail attachmend send email ",e);
		}

		return result;
	}

	/**
	 * Sends an API request and retrieves the response.
	 * 
	 * @return String - the raw response.
	 */
	public static String fetchResponse() {
		AppAccess settings = VippieApplication.getSettings();

		// The same endpoint with only the credentials returns the current settings as JSON.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("l", settings.getLogin()));
		nameValuePairs.add(new BasicNameValuePair("p", settings.getPassword()));
		HttpClient2 client = new HttpClient2();
		String response = null;

		try {

			response = client.post(nameValuePairs, VippieApplication
					.getPreferenceStore().buildUrl("/vm.ashx"));
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}

		return response;
	}

	/**
	 * Sends an API request and converts the response into voicemail settings.
	 * 
	 * @return the settings, or null if they could not be read
	 */
	public static VoicemailSettings fetchSettings() {
		String responseString = fetchResponse();
		Logger.verbose("Voicemail response: " + responseString);
		VoicemailSettings toReturn = null;
		try {
			if (responseString != null) {
				// Expects the keys "em" and "vm"; a missing key or bad JSON returns null.
				JSONObject json = new JSONObject(responseString);
				VoicemailSettings value = new VoicemailSettings();
				String email = json.getString("em");
				if ("NULL".equals(email)) {
					email = "";
				}
				value.email = email;
				value.mode = json.getString("vm");
				toReturn = value;
			}
		} catch (Exception e) {
			Logger.warn("MainVoicemailActivity: problem parsing response",e);
			toReturn = null;
		}
		return toReturn;
	}
}
