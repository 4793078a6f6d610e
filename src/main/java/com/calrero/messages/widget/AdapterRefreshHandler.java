/*
 * Redraws a messages list adapter when this handler receives message code 0, and ignores every
 * other code.
 */
package com.calrero.messages.widget;

import android.os.Handler;
import android.os.Message;

class AdapterRefreshHandler extends Handler {

    final MessagesListAdapter adapter;

    AdapterRefreshHandler(MessagesListAdapter adapter) {
        // The no-argument Handler constructor binds to the looper of the constructing thread, so
        // notifyDataSetChanged runs on that thread.
        super();
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
