/*
 * Forwards a click to the owning free-calls fragment's invite sender, asking it to share on
 * Twitter.
 */
package com.calrero.registration.intro.promo;

import android.view.View;

class TweetClickListener implements View.OnClickListener {
	final IntroFreeCallsFragment fragment;

	TweetClickListener(IntroFreeCallsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.tellFriend.shareOnTwitter();
	}
}
