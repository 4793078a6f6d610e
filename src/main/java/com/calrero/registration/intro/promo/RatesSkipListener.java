/*
 * Ends the intro when the rates screen's skip button is clicked, by calling finishIntro on the
 * hosting activity. That activity must be an Intro, or the cast throws.
 */
package com.calrero.registration.intro.promo;

import android.view.View;

import com.calrero.registration.intro.Intro;

class RatesSkipListener implements View.OnClickListener {
	final IntroRatesFragment fragment;

	RatesSkipListener(IntroRatesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		((Intro) fragment.getActivity()).finishIntro();
	}
}
