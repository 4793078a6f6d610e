package com.calrero.messages;

import com.voipswitch.messages.MessageEntry;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Loads one conversation off the main thread, replaces the fragment's message list, then signals
 * message 0 (the handler shows the list on the main thread).
 */
class ConversationLoaderThread extends Thread {

    final MessagesFragment fragment;
    final int accountId;
    final String login;

    ConversationLoaderThread(MessagesFragment fragment, int accountId,
                             String login) {

        super();
        this.fragment = fragment;
        this.accountId = accountId;
        this.login = login;
    }

    @Override
    public void run() {

        Vector messages = fragment.messageManager.loadEntries(accountId, login);
        // List must be stored before the handler message so the update reads the new messages.
        storeThreads(messages);

        fragment.handler.sendEmptyMessage(0);
    }

    private void storeThreads(Vector messages) {

        // Replaces the list rather than clearing it; sized to the loaded count.
        fragment.messages = new ArrayList(messages.size());

        for (Object obj : messages) {
            MessageEntry message = (MessageEntry) obj;
            fragment.messages.add(message);
        }
    }
}
