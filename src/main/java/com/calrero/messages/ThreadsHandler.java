/*
 * Handler that routes loader results to the fragment on the handler's thread. What 0 and what 1
 * carry entry vectors for display, what 2 asks for a list refresh, and other codes are ignored.
 */
package com.calrero.messages;

import android.os.Handler;
import android.os.Message;

class ThreadsHandler extends Handler {
    final ConversationController owner;

    ThreadsHandler(ConversationController owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.showSingleTypeEntries(msg);
                break;
            case 1:
                owner.showMultiTypeEntries(msg);
                break;
            case 2:
                owner.refreshThreads();
                break;

        }
    }
}
