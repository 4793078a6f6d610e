package com.calrero.features.contacts;

import android.os.Handler;
import android.os.Looper;

import com.calrero.VippieApplication;
import com.calrero.features.balance.BalanceInfo;
import com.calrero.features.balance.BalanceProvider;
import com.calrero.features.rates.CheckrateListener;
import com.calrero.features.rates.RateInfo;
import com.calrero.net.HttpClient2;
import com.calrero.registration.Country;
import com.calrero.registration.CountryLookup;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rates of the numbers the user calls, from the rates tables of the app's server (/rates.ashx,
 * one table per country: {cr:[{p, d, r}], sr:[{d, r}]}, call and SMS rates, p the destination's
 * prefixes, comma-separated). Subclasses decide where a country's table comes from.
 */
public abstract class ContactsFeature {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final CopyOnWriteArraySet<CheckrateListener> listeners = new CopyOnWriteArraySet<CheckrateListener>();

	public void addListener(CheckrateListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public void removeListener(CheckrateListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * Looks the rate of number ("int" and the international number) up on a new thread and hands
	 * it to every listener on the main thread (the dialpad shows it at once); values the server
	 * has no rate for stay "".
	 */
	public void requestCheckrate(String user, String password, final String number) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final RateInfo info = lookup(number);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						for (CheckrateListener listener : listeners) {
							listener.onCheckrateUpdate(info);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * The rates table of a country (ISO code), or null when there is none.
	 */
	protected abstract JSONObject loadRates(String isoCode);

	final RateInfo lookup(String number) {
		RateInfo info = new RateInfo();
		info.number = number;
		try {
			String digits = number.replaceFirst("^int", "").replaceAll("[^\\d]", "").replaceFirst("^(00|011)", "");
			// a country code may stand for several countries (+1): each one's table is searched
			Country[] countries = new CountryLookup(VippieApplication.getAppContext()).lookupCountries("+" + digits);
			JSONObject table = null;
			int row = 0, matched = 0; // the row of the longest prefix the number starts with
			for (int c = 0; countries != null && c < countries.length; c++) {
				JSONObject rates = loadRates(countries[c].getIsoCode());
				table = table == null ? rates : table;
				JSONArray callRates = rates == null ? null : rates.optJSONArray("cr");
				for (int i = 0; callRates != null && i < callRates.length(); i++) {
					for (String prefix : callRates.getJSONObject(i).optString("p").split(",")) {
						if (prefix.length() > matched && digits.startsWith(prefix)) {
							table = rates;
							row = i;
							matched = prefix.length();
						}
					}
				}
			}
			if (table != null) {
				JSONArray callRates = table.optJSONArray("cr");
				JSONArray smsRates = table.optJSONArray("sr");
				if (callRates != null && callRates.length() > 0) {
					info.destination = callRates.getJSONObject(row).getString("d");
					info.providerName = info.destination;
					info.callRate = callRates.getJSONObject(row).getString("r");
					info.rate = info.callRate;
					info.duration = minutesFor(info.rate);
				}
				if (smsRates != null && smsRates.length() > row) {
					info.smsRate = smsRates.getJSONObject(row).getString("r");
				}
			}
		} catch (Exception e) {
			Logger.warn("ContactsFeature: rate lookup for " + number + " failed", e);
		}
		return info;
	}

	/**
	 * The whole minutes the known balance pays for at the given rate per minute; "" when either
	 * is unknown.
	 */
	private static String minutesFor(String rate) {
		BalanceProvider provider = VippieApplication.getFeatures().getBalanceProvider();
		BalanceInfo balance = provider != null ? provider.getBalance() : null;
		double perMinute = Double.parseDouble(rate);
		if (balance == null || balance.amount < 0 || perMinute <= 0) {
			return "";
		}
		return String.valueOf((long) (balance.amount / perMinute));
	}

	/**
	 * Asks the server for the rates table of a country; null when it does not answer with one.
	 */
	protected static JSONObject fetchRates(String isoCode) {
		List<NameValuePair> params = new ArrayList<NameValuePair>(1);
		params.add(new BasicNameValuePair("cc", isoCode));
		String response = new HttpClient2().post(params, VippieApplication.getSettings().getServiceUrl("/rates.ashx"));
		try {
			return new JSONObject(response);
		} catch (Exception e) {
			Logger.warn("ContactsFeature: no rates for " + isoCode + ": " + response);
			return null;
		}
	}
}
