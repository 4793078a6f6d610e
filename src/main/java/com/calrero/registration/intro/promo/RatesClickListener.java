/*
 * Routes a click on the rates screen's rates button to the fragment, which opens the rates link.
 */
package com.calrero.registration.intro.promo;

import android.view.View;

class RatesClickListener implements View.OnClickListener {
	final IntroRatesFragment fragment;

	RatesClickListener(IntroRatesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openRatesLink();
	}
}
