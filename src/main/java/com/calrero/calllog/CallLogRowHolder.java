package com.calrero.calllog;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of the calls log list.
 * For convenience the fields are public and are accessed
 * directly by {@link CallLogListAdapter} w/o getters.
 */
public class CallLogRowHolder {
	public ImageView callIcon;
	public ImageView avatar;
	public TextView nameView;
	public TextView numberView;
	public TextView dateDayView;
	public TextView dateTimeView;
	public ImageView statusIcon;
	public ImageButton actionButton;
	public ImageView externalIcon;
	/**
	 * The adapter that created this holder, one holder per inflated row view.
	 */
	final CallLogListAdapter adapter;
	
	protected CallLogRowHolder(CallLogListAdapter adapter) {
		this.adapter = adapter;
	}
}
