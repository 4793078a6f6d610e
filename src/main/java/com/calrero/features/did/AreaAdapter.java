/*
 * Spinner adapter listing the areas (AreaOffer) of the chosen offer by name and area code.
 */
package com.calrero.features.did;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrero.R;

import java.util.ArrayList;

/**
 * The closed spinner and its dropdown use different row layouts but are filled the same way; each
 * element of the list must be an AreaOffer.
 */
public class AreaAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list is held by reference, so the count and the rows follow whatever it holds when the
	 * spinner asks.
	 */
	private ArrayList areas;

	public AreaAdapter(Context context, ArrayList areas) {
		this.context = context;
		this.areas = areas;
	}

	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return fillRow(R.layout.did_spiner_closed, position, convertView);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return fillRow(R.layout.did_spiner_droped, position, convertView);
	}

	private View fillRow(int layout, int position, View convertView) {
		if (convertView == null) {
			// A row is inflated only when the spinner has no view to reuse.
			convertView = LayoutInflater.from(context).inflate(layout, null);
		}
		AreaOffer area = (AreaOffer) getItem(position);
		TextView text = (TextView) convertView.findViewById(R.id.did_spiner_text);
		// Example: "Berlin (30)".
		text.setText(area.name + " (" + area.code + ")");
		return convertView;
	}
}
