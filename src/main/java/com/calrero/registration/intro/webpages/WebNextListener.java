/*
 * Advances the intro when a web page's next button is clicked. The hosting activity must be an
 * Intro, or the cast throws.
 */
package com.calrero.registration.intro.webpages;

import android.view.View;

import com.calrero.registration.intro.Intro;

class WebNextListener implements View.OnClickListener {
	final IntroWebFragment fragment;

	WebNextListener(IntroWebFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		((Intro) fragment.getActivity()).advance();
	}
}
