/*
 * Check-button handler: copies the prefix field's text into the activity's prefix, then starts a
 * rate lookup.
 */
package com.calrero.dialer;

import android.view.View;

class CheckClickListener implements View.OnClickListener {

	final CheckrateActivity activity;

	CheckClickListener(CheckrateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View src) {
		activity.prefix = activity.prefixInput.getText()
				.toString();
		activity.lookupRate();
	}

}
