/*
 * Acts on the search dialog's choices for the dialed number: a paid call, a free video or audio
 * call, or an invite. Free calls build a SIP URI from the number and the user type the dialpad
 * resolves for it, then start the call in the matching mode and clear the dialpad. Paid calls and
 * invites leave the number in place.
 */
package com.calrero.dialer;

import com.calrero.VippieApplication;
import com.calrero.features.tellfriend.InviteSender;
import com.voipswitch.sip.SipUri;

class DialerCallActionsListener implements SearchDialogCallback {
	final DialerActivity activity;
	
	DialerCallActionsListener(DialerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPaidCall() {
		activity.makePaidCall(activity.getDialedNumber());
	}

	@Override
	public void onFreeVideo() {
		// make free call (mode 2)
		SipUri sipUri = SipUri.create(activity.dialpad.resolveUserType(activity.getDialedNumber()), "",
				activity.getDialedNumber(), "");
		VippieApplication.makeCallWithMode(activity.self, sipUri, 2);

		activity.dialpad.clearNumber();
	}

	@Override
	public void onFreeAudio() {
		// make free call (mode 1)
		SipUri sipUri = SipUri.create(activity.dialpad.resolveUserType(activity.getDialedNumber()), "",
				activity.getDialedNumber(), "");
		VippieApplication.makeCallWithMode(activity.self, sipUri, 1);

		activity.dialpad.clearNumber();
	}
	
	@Override
	public void onInvite() {
		InviteSender sender = new InviteSender(activity.self);
		sender.sendInvite(activity.getDialedNumber());
	}
}
