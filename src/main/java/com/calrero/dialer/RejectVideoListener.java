/*
 * Reject-button handler for a video offer dialog; it only dismisses the dialog and tells the host
 * activity nothing.
 */
package com.calrero.dialer;

import android.view.View;

class RejectVideoListener implements View.OnClickListener {

	final RemoteVideoOfferDialog owner;

	RejectVideoListener(RemoteVideoOfferDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View src) {
		owner.dismiss();
	}

}
