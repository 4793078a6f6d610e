/*
 * Dispatches incoming message codes to the fragment: 1 goes to handleItemUpdate, 0 to
 * onMessagesLoaded, and 2 refreshes the adapter with false. Unknown codes are dropped without
 * effect.
 */
package com.calrero.messages;

import android.os.Handler;
import android.os.Message;

public class MessagesHandler extends Handler {

    /**
     * These values must match what senders post: loader sends 0, an updated entry 1, avatar
     * callback sends 2.
     */
    static final int UPDATE_ITEM = 1;
    static final int MESSAGES_LOAD = 0;
    static final int REFRESH_ADAPTER = 2;

    final MessagesFragment fragment;

    /**
     * The no-argument super constructor binds to the calling thread's Looper, so the fragment
     * methods run on the thread that created this handler.
     */
    protected MessagesHandler(MessagesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case UPDATE_ITEM:
                fragment.handleItemUpdate(msg);
                break;
            case MESSAGES_LOAD:
                fragment.onMessagesLoaded(msg);
                break;
            case REFRESH_ADAPTER:
                fragment.refreshAdapter(false);
                break;
            default:
                break;
        }
    }
}
