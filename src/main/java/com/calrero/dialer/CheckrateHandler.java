/*
 * Applies rate lookup results to the rate screen. A message with what 1 carries a RateInfo whose
 * destination, rate and duration go into three text views; any other code is ignored.
 */
package com.calrero.dialer;

import android.os.Handler;
import android.os.Message;

import com.calrero.features.rates.RateInfo;

class CheckrateHandler extends Handler {

	final CheckrateActivity activity;

	CheckrateHandler(CheckrateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:

			RateInfo rate = (RateInfo) msg.obj;

			activity.destinationView.setText(rate.destination);
			activity.rateView.setText(rate.rate);
			activity.durationView.setText(rate.duration);

			break;
		}
	}

}
