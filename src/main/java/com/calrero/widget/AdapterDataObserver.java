/*
 * Rebuilds the list's children from the owner's adapter each time the data changes or is
 * invalidated.
 */
package com.calrero.widget;

import android.database.DataSetObserver;
import android.widget.Adapter;

/**
 * Rebuilds a LinearListView's children from its adapter whenever the adapter's data changes.
 */
class AdapterDataObserver extends DataSetObserver {

	final LinearListView owner;
	final LinearListView list;

	AdapterDataObserver(LinearListView owner, LinearListView list) {
		this.owner = owner;
		this.list = list;
	}

	@Override
	public void onChanged() {
		// Old children go first, so a null adapter leaves the list empty.
		list.removeAllViews();
		Adapter adapter = owner.getAdapter();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// No view is reused: each change builds a fresh view for every item.
			list.addView(adapter.getView(i, null, list));
		}
	}

	@Override
	public void onInvalidated() {
		onChanged();
	}
}
