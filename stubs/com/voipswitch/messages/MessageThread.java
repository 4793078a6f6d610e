/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.messages;

import com.voipswitch.d.ChatEntry;

import java.util.Vector;

/**
 * A conversation the stores build from their entries (the app also names it
 * messaging.ChatThread). Its peer is named by the address and login of its entries.
 */
public class MessageThread extends com.voipswitch.messaging.MessageThread implements ChatEntry {

    public MessageThread(Vector entries, int type) {
        super(entries, type);
    }

    public String getAddress() {
        return getPeerNumber();
    }

    public String getNumber() {
        return getPeerNumber();
    }

    /** The newest entry; its login names the account the conversation is held with. */
    public MessageEntry getAccount() {
        return getLastMessage();
    }

    /** The newest entry; its login names the peer whose rows make up the thread. */
    public MessageEntry getContact() {
        return getLastMessage();
    }

    /** Keeps the contact found for the thread's number (null when there is none). */
    public void setContact(Object contact) {
        this.contactData = contact;
    }
}
