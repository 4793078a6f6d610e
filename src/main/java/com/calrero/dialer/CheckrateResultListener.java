/*
 * Receives rate results and posts each one as a what-1 message to the activity's handler, so the
 * views change on that handler's thread rather than on the caller's.
 */
package com.calrero.dialer;

import com.calrero.features.rates.CheckrateListener;
import com.calrero.features.rates.RateInfo;

class CheckrateResultListener implements CheckrateListener {

	final CheckrateActivity activity;

	CheckrateResultListener(CheckrateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckrateUpdate(RateInfo rate) {

		activity.handler.sendMessage(activity.handler.obtainMessage(
				1, rate));

	}

}
