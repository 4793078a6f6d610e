/*
 * Listens for SIP events and, on a connection or an error, posts a runnable to the controller's
 * handler that refreshes the thread list; status updates are ignored.
 */
package com.calrero.messages;

import com.voipswitch.sip.SipEventListener;
import com.voipswitch.sip.SipUri;

class SipListener implements SipEventListener {

    final ConversationController controller;

    SipListener(ConversationController controller) {
        this.controller = controller;
    }

    @Override
    public void onError(SipUri caller, int reason, String error) {
        // Posting runs the refresh on the handler's thread instead of the SIP callback thread.
        controller.handler.post(new RefreshListOnError(this));
    }

    @Override
    public void onStatus(SipUri caller, String status) {
        // unused
    }

    @Override
    public void onConnected() {
        controller.handler.post(new RefreshListOnConnect(this));
    }
}
