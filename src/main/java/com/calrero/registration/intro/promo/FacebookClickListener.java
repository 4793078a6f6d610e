/*
 * Forwards a click to the owning free-calls fragment's invite sender, asking it to share on
 * Facebook.
 */
package com.calrero.registration.intro.promo;

import android.view.View;

class FacebookClickListener implements View.OnClickListener {
	final IntroFreeCallsFragment fragment;

	FacebookClickListener(IntroFreeCallsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.tellFriend.shareOnFacebook();
	}
}
