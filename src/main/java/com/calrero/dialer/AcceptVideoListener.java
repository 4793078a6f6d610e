/*
 * Accept-button handler for a video offer dialog: it shows call info on the host activity, then
 * dismisses the dialog.
 */
package com.calrero.dialer;

import android.view.View;

class AcceptVideoListener implements View.OnClickListener {

	final RemoteVideoOfferDialog owner;

	AcceptVideoListener(RemoteVideoOfferDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View src) {
		((NewCallingActivity) owner.activity).showCallInfo();
		owner.dismiss();
	}

}
