/*
 * LinearLayout fed by an Adapter through an AdapterDataObserver, which is given this view and is
 * notified when the data changes.
 */
package com.calrero.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.LinearLayout;

public class LinearListView extends LinearLayout {

	AdapterDataObserver observer = new AdapterDataObserver(this, this);
	Adapter adapter;
	
	
	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinearListView(Context context) {
		super(context);
	}

	public void setAdapter(Adapter adapter) {
		// Unregistering from the old adapter keeps it from updating this view after a swap.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		// Calling onChanged at once applies the new adapter's data without waiting for a change.
		// The adapter must be non-null, because registerDataSetObserver is called on it.
		observer.onChanged();
	}
	
	public Adapter getAdapter() {
		return adapter;
	}
}
