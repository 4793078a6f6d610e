/*
 * Feeds a list of Rate objects to a list view, with each row showing a country and its rate text.
 */
package com.calrero.features.rates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrero.R;

import java.util.ArrayList;

public class RateAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private ArrayList rates;
	
	public RateAdapter(Context context){
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Keeps the given list itself and sends no change notification; every element must be a Rate,
	 * because getView casts each one.
	 */
	public void setRates(ArrayList rates){
		this.rates = rates;
	}
	
	@Override
	public int getCount() {
		// With no list set, the view shows no rows.
		return rates!=null ? rates.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return rates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, and convertView is not reused.
		View vi = inflater.inflate(R.layout.rates_list_row, null);
		TextView country = (TextView) vi.findViewById(R.id.rate_row_country);
		TextView rate = (TextView) vi.findViewById(R.id.rate_row_rate);
		country.setText(((Rate)rates.get(position)).getCountry());
		rate.setText(((Rate)rates.get(position)).getRate());
		return vi;
	}

}
