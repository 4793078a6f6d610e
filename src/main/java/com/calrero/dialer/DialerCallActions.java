/*
 * Implements the search dialog's choices for the dialer. A paid call goes through
 * DialerFragment.dialNumber. The two free options build a SipUri from the dialpad's resolved user
 * type and the number, then start a call in mode 2 or mode 1. An invite is sent for the number
 * through InviteSender. After either free call the dialpad search is started again.
 */
package com.calrero.dialer;

import com.calrero.VippieApplication;
import com.calrero.features.tellfriend.InviteSender;
import com.voipswitch.sip.SipUri;

class DialerCallActions implements SearchDialogCallback {
    final DialerFragment fragment;

    DialerCallActions(DialerFragment caller) {
        fragment = caller;
    }

    @Override
    public void onPaidCall() {
        fragment.dialNumber(fragment.getNumber());
    }

    @Override
    public void onFreeVideo() {
        // The user type returned by resolveUserType becomes the first URI part, and the remaining
        // parts are empty strings.
        SipUri sip = SipUri.fromParts(fragment.dialpad.resolveUserType(fragment.getNumber()), "", fragment.getNumber(), "");
        VippieApplication.makeCallWithMode(fragment.activity, sip, 2);
        fragment.dialpad.initSearch();
    }

    @Override
    public void onFreeAudio() {
        SipUri sip = SipUri.fromParts(fragment.dialpad.resolveUserType(fragment.getNumber()), "", fragment.getNumber(), "");
        VippieApplication.makeCallWithMode(fragment.activity, sip, 1);
        fragment.dialpad.initSearch();
    }

    @Override
    public void onInvite() {
        new InviteSender(fragment.activity).sendInvite(fragment.getNumber());
    }

}
