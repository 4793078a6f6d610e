/*
 * Runs on the activity handler with a checkrate result. It fills the provider name and a two-line
 * rate text, then shows the flag asset named after the caller's ISO code, and hides the flag view
 * when that asset cannot be loaded.
 */
package com.calrero.features.search;

import android.graphics.Bitmap;
import android.view.View;

import com.calrero.features.rates.RateInfo;
import com.voipswitch.util.Logger;

import java.io.IOException;

class RateInfoUpdater implements Runnable
{
	final RateCallback callback;
	final RateInfo rates;
	RateInfoUpdater(RateCallback callback1, RateInfo rates1) {
		this.callback = callback1;
		this.rates = rates1;
	}
	@Override
	public void run() {
		this.callback.outer.dispatcher.activity.providerName.setText(this.rates.providerName);
		// For example, callRate 0.02 and smsRate 0.05 give "Call 0.02$/minute" on the first line
		// and "SMS 0.05$" on the second.
		this.callback.outer.dispatcher.activity.rates.setText("Call " + this.rates.callRate + "$/minute"
				+ "\n" + "SMS " + this.rates.smsRate + "$");
		Logger.debug("Rateinfo: " + this.rates);
		try
		{
			final Bitmap countryFlag = this.callback.outer.dispatcher
					.loadAssetBitmap(String.format("flags/%s.png", this.callback.callerId.toLowerCase()));
			this.callback.outer.dispatcher.activity.providerFlag.setImageBitmap(countryFlag);
			this.callback.outer.dispatcher.activity.providerFlag.setVisibility(View.VISIBLE);
		}
		catch (IOException reason)
		{
			Logger.error("UserAddActivity sth went wrong with flag", reason);
			this.callback.outer.dispatcher.activity.providerFlag
			.setVisibility(View.GONE);
		}
	}
}
