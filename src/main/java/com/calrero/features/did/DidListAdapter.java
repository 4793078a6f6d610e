/*
 * List adapter for the user's owned numbers. Each row shows the number, a status label, a date,
 * and a remove icon that appears only in edit mode. Tapping the icon passes that row's DidInfo to
 * the DidSelectionListener given at construction. Changing edit mode redraws all rows.
 */
package com.calrero.features.did;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.util.DateUtils;
import com.calrero.util.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class DidListAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Holds the DidInfo objects added from the constructor's list. Because they live in this
	 * adapter's own list, later additions to or removals from the caller's list do not reach it.
	 */
	private ArrayList items = new ArrayList();
	DidSelectionListener removeListener;
	private boolean editable = false;

	public DidListAdapter(Context context, ArrayList offers, DidSelectionListener listener) {
		this.context = context;
		this.removeListener = listener;
		items.addAll(offers);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Always 0, so rows are never identified by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every field below is reset on each call instead of being set only
		// when a value is present.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.did_numbers_list_row, null);
		}

		final ImageView editView = (ImageView) convertView.findViewById(R.id.row_edit);
		final TextView numberView = (TextView) convertView.findViewById(R.id.row_text);
		final TextView dateView = (TextView) convertView.findViewById(R.id.row_date);
		final TextView descriptionView = (TextView) convertView.findViewById(R.id.row_description);

		DidInfo info = (DidInfo) getItem(position);

		String phoneNumber = info.phoneNumber;
		numberView.setText(formatNumber(phoneNumber));
		setDescription(descriptionView, info.description);
		setEditControls(editView, info);
		setDate(dateView, info);

		return convertView;
	}

	private String formatNumber(String phoneNumber) {
		// Example: "123" becomes "+123", while "+123" is returned unchanged.
		if(!StringUtils.isEmpty(phoneNumber) && phoneNumber.charAt(0) != '+'){
			return "+" + phoneNumber;
		}
		return phoneNumber;
	}

	private void setDescription(TextView descriptionView, String description) {
		// Cleared first so that a recycled row does not keep its previous label when the code is
		// neither "a" nor "c".
		descriptionView.setText("");
		if("a".equals(description)){
			descriptionView.setText(R.string.did_next_payment);
		}else if("c".equals(description)){
			descriptionView.setText(R.string.did_expires);
		}
	}

	private void setDate(TextView dateView, DidInfo info) {
		String dateString = info.timestamp;
		if(!StringUtils.isEmpty(dateString)){
			try {
				// Timestamps are parsed as year-month-day. An empty or unparseable value leaves
				// the date blank.
				Date date = DateUtils.parse(dateString, "yyyy-MM-dd");
				dateView.setText(DateUtils.formatDate(context, date));
			} catch (ParseException e) {
				dateView.setText("");
				e.printStackTrace();
			}
		}else{
			dateView.setText("");
		}
	}

	private void setEditControls(ImageView editView, DidInfo info) {
		setEditVisibility(editView);
		bindEditClick(editView, info);
	}

	private void setEditVisibility(ImageView editView) {
		if (isEditable()){
			editView.setVisibility(View.VISIBLE);
		}else {
			editView.setVisibility(View.GONE);
		}
	}

	private void bindEditClick(ImageView editView, DidInfo info) {
		// The listener is attached only in edit mode. Otherwise the icon is GONE and cannot be
		// tapped.
		if (isEditable()){
			editView.setOnClickListener(new NumberEditClickListener(this, info));
		}
	}

	public void setEditable(boolean editable) {
		// notifyDataSetChanged makes every visible row redraw, so the icons appear or disappear at
		// once.
		this.editable = editable;
		notifyDataSetChanged();
	}

	public boolean isEditable() {
		return editable;
	}

}
