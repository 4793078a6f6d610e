/*
 * Order button: asks the user to confirm buying the chosen offer in the chosen area.
 */
package com.calrero.features.did;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

	final DidActivity activity;

	SearchClickListener(DidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmOrder();
	}

}
