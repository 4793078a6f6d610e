/*
 * Spinner adapter over the country-keyed offer map (country key to DidOffer[]). Each row shows the
 * country's name in the device's language; getItem returns the country key.
 */
package com.calrero.features.did;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.util.CountryNames;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Rows are backed by the country keys rather than by the offers, so a selection gives the key,
 * which then finds the country's DidOffer[] in the map.
 */
public class CountrySpinnerAdapter extends BaseAdapter {

	protected Context context;
	/**
	 * The map is kept for subclasses; this class reads only its keys.
	 */
	protected TreeMap countries;
	private ArrayList keys;

	public CountrySpinnerAdapter(Context context, TreeMap countries) {
		this.context = context;
		this.countries = countries;
		// The keys are copied once, in the TreeMap's sorted order; keys added to the map later do
		// not appear, because the count and the items come from this copy.
		keys = new ArrayList(countries.keySet());
	}

	@Override
	public int getCount() {
		return keys.size();
	}

	@Override
	public Object getItem(int position) {
		return keys.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createClosedView(position, convertView, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return fillRow(R.layout.did_spiner_droped, position, convertView);
	}

	/**
	 * This is a hook so a subclass can change only the closed view; dropdown rows always go
	 * through fillRow.
	 */
	protected View createClosedView(int position, View convertView, ViewGroup parent) {
		return fillRow(R.layout.did_spiner_closed, position, convertView);
	}

	private View fillRow(int layout, int position, View convertView) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.did_spiner_text);
		// A new CountryNames is made each time a row is filled, and the key must be a String.
		text.setText(new CountryNames(context).getName((String) getItem(position)));
		return convertView;
	}
}
