/*
 * Login listener that makes the owner mark its messages read whenever login fails or the user logs
 * out. A successful login does nothing.
 */
package com.calrero.messages;

import com.voipswitch.sip.LoginProvider;
import com.voipswitch.sip.SipUri;

class SipCallbackAdapter implements LoginProvider {
    final MessagesActivity owner;

    SipCallbackAdapter(MessagesActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onLoginFailed(SipUri sipUri, int i, String s) {
        owner.markReadMessages();
    }

    @Override
    public void onLoggedIn(SipUri sipUri, String s) {
    }

    @Override
    public void onLoggedOut() {
        owner.markReadMessages();
    }
}
