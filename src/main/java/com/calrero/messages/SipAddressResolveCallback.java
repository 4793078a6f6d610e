/*
 * Connects address resolution to thread loading for the fragment.
 */
package com.calrero.messages;

import com.voipswitch.util.Logger;

/**
 * Resolves a login to an address, then loads that thread with the remembered show-loading flag.
 */
class SipAddressResolveCallback implements AddressCallback {

    final MessagesFragment fragment;
    /**
     * Set before resolution starts and read in onResolved; a second resolve call before the first
     * one completes overwrites it, so both results load with the latest flag.
     */
    private boolean showLoading;
    private final AddressResolver resolver;

    SipAddressResolveCallback(MessagesFragment fragment) {
        this.fragment = fragment;
        resolver = new AddressResolver();
    }

    public synchronized void resolve(String login, boolean showLoading) {

        this.showLoading = showLoading;

        resolver.resolve(login, this);
    }

    @Override
    public void onResolved(String address) {
        Logger.debug("MessagesActivity handle as sip address");
        // The resolved address, not the original login, is passed to loadThread together with the
        // fragment's current message type.
        fragment.loadThread(fragment.getMessagesType(), address, showLoading);
    }

    @Override
    public void onUnresolved(String address) {
        Logger.error("MessagesActivity - unresolved address: " + address);
    }
}
