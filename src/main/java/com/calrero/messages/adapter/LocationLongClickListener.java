/*
 * Long-press handler for location rows that does nothing and returns false, so the press is not
 * consumed.
 */
package com.calrero.messages.adapter;

import android.view.View;

class LocationLongClickListener implements View.OnLongClickListener {

	final LocationMessage owner;

	LocationLongClickListener(LocationMessage owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onLongClick(View view) {
		return false;
	}

}
