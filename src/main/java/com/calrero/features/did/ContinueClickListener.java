/*
 * "Buy new number" button: opens the buy section, which loads the offers.
 */
package com.calrero.features.did;

import android.view.View;

class ContinueClickListener implements View.OnClickListener {

	final DidActivity activity;

	ContinueClickListener(DidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setBuySectionVisible(true);
	}

}
