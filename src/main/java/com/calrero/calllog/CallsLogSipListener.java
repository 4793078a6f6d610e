/*
 * Reacts to SIP events by posting adapter refreshes to the fragment's handler, so
 * notifyDataSetChanged runs on the handler's thread; URI events are ignored.
 */
package com.calrero.calllog;

import com.voipswitch.sip.SipEventListener;
import com.voipswitch.sip.SipUri;

class CallsLogSipListener implements SipEventListener {
    final CallsLogFragment owner;

    CallsLogSipListener(CallsLogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCallEvent(SipUri uri, int callId, String displayName) {
        owner.handler.post(new SipMessageRefreshTask(this));
    }

	@Override
	public void onUriEvent(SipUri sipUri, String displayName) {
	}

	@Override
	public void onRefresh() {
        owner.handler.post(new SipStateRefreshTask(this));
	}
}
