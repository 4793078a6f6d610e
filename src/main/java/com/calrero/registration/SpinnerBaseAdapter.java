package com.calrero.registration;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calrero.R;

/**
 * Spinner adapter over the country list, whose entries read "Name (+code) [ISO]"; subclasses
 * build the rows in getItemView.
 */
public abstract class SpinnerBaseAdapter extends BaseAdapter {

	protected final Context context;
	protected final String[] entries;
	protected String[] items;

	public SpinnerBaseAdapter(Context context) {
		this.context = context;
		this.entries = context.getResources().getStringArray(R.array.countries_list);
		this.items = entries;
	}

	protected abstract View getItemView(int position, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}

	/** The entry without its ISO code, e.g. "Poland (+48)". */
	protected String getLabel(String entry) {
		int iso = entry.lastIndexOf(" [");
		return iso > 0 ? entry.substring(0, iso) : entry;
	}

	/** Keeps the row's entry on its view. */
	protected void bindLabel(View view, String entry) {
		view.setTag(entry);
	}
}
