/*
 * Spinner adapter for the period choices of one country. It reuses the country-keyed offer map
 * from CountrySpinnerAdapter but lists only the offers of the country last passed to selectCountry.
 * Both the closed view and the dropdown view show each offer as its length in months and its setup
 * price.
 */
package com.calrero.features.did;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.features.balance.BalanceProvider;

import java.util.TreeMap;

public class DidPeriodAdapter extends CountrySpinnerAdapter {

	/**
	 * Country key last passed to selectCountry.
	 */
	private String selectedCountry = "-1";
	private DidOffer[] areas;
	private BalanceProvider balance;

	public DidPeriodAdapter(Context context, TreeMap countries) {
		super(context, countries);
		balance = VippieApplication.getFeatures().getBalanceProvider();
	}

	/**
	 * Looks up the offer array for the given country key. Before the first call, or after an
	 * unknown key, areas is null and the count is zero.
	 */
	public void selectCountry(String country) {
		selectedCountry = country;

		areas = (DidOffer[]) countries.get(selectedCountry);
	}

	@Override
	public Object getItem(int position) {

		return areas[position];
	}

	@Override
	public int getCount() {
		return areas == null ? 0 : areas.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The closed spinner view is built by createClosedView from the did_spiner_closed layout.
		return createClosedView(position, convertView, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.did_spiner_droped, null);
		}

		DidOffer item = (DidOffer) getItem(position);

		String period = "";

		if (item != null) {
			// Example: numberLength 3 and setupPrice 5 give "3 month/$5".
			period = item.numberLength + " month/$" + item.setupPrice;
		}
		TextView text = (TextView) convertView.findViewById(R.id.did_spiner_text);
		text.setText(period);

		return convertView;

	}

	@Override
	protected View createClosedView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.did_spiner_closed, null);
		}

		DidOffer item = (DidOffer) getItem(position);

		String period = "";

		if (item != null) {
			period = item.numberLength + " month/$" + item.setupPrice;
		}
		TextView text = (TextView) convertView.findViewById(R.id.did_spiner_text);
		text.setText(period);

		return convertView;

	}
}
