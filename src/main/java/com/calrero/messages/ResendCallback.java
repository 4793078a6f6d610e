/*
 * Resends a stored message once the conversation's address resolves. setEntry remembers the entry
 * and starts resolving the fragment's login; the resolver then calls onResolved or onUnresolved.
 * On success, if the SIP manager is registered, the message's prefix and body are sent to the
 * entry's own SIP address. Otherwise a long toast shows the registration error.
 */
package com.calrero.messages;

import android.widget.Toast;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.voipswitch.messages.MessageEntry;
import com.voipswitch.util.Logger;

class ResendCallback implements AddressCallback {

    final MessagesFragment fragment;
    private MessageEntry entry;
    private final AddressResolver resolver;

    ResendCallback(MessagesFragment fragment) {
        this.fragment = fragment;
        resolver = new AddressResolver();
    }

    /**
     * A later setEntry call made before resolution finishes replaces the entry that onResolved
     * will read.
     */
    public synchronized void setEntry(MessageEntry entry) {

        this.entry = entry;
        resolver.resolve(
                fragment.resolveAddress(fragment.login), this);

    }

    @Override
    public void onResolved(String status) {

        boolean sent = false;

        String text = entry.getBody();
        String address = entry.getSipAddress();
        // The prefix is prepended unchanged: prefix "P" and body "hi" send "Phi".
        String textWithPrefix = entry.getPrefix() + text;

        if (VippieApplication.getSipManager().isRegistered()) {

            Logger.info(String.format("Resending SIP message %s",
                    textWithPrefix));
            // The resolved value is not used here; the destination is the address stored in the
            // entry.
            fragment.sendTextWithExtra(textWithPrefix, address);
            Logger.info(String.format("SIP message resent: %b", sent));

        } else {

            String errorMessage = fragment.getResources().getString(
                    R.string.regstate_default_error);
            Toast.makeText(fragment.getActivity(), errorMessage,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onUnresolved(String address) {
        Logger.error("MessagesActivity - unresolved address: " + address);
    }

    public MessageEntry getEntry() {
        return entry;
    }
}
