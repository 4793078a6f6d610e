/*
 * Click handler that closes the rate screen by finishing its CheckrateActivity.
 */
package com.calrero.dialer;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final CheckrateActivity activity;

	FinishClickListener(CheckrateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View src) {
		activity.finish();
	}

}
