/*
 * Routes a click on the invite screen's offer button to the fragment, which opens the offer link.
 */
package com.calrero.registration.intro.promo;

import android.view.View;

class InviteOfferListener implements View.OnClickListener {
	final IntroInviteFragment fragment;

	InviteOfferListener(IntroInviteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openOfferLink();
	}
}
