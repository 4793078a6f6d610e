/*
 * Forwards a tap on a row's remove icon, together with that row's number record, to the adapter's
 * removal listener.
 */
package com.calrero.features.did;

import android.view.View;

class NumberEditClickListener implements View.OnClickListener {

	final DidListAdapter adapter;
	final DidInfo didInfo;

	NumberEditClickListener(DidListAdapter adapter, DidInfo info) {
		this.adapter = adapter;
		didInfo = info;
	}

	@Override
	public void onClick(View v) {

		adapter.removeListener.onNumberRemoveRequested(didInfo);

	}

}
