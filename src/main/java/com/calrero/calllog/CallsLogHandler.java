/*
 * Routes messages on the fragment's handler thread. what 0 applies an entries array carried in
 * msg.obj, what 1 applies the result stored in loadedEntries, and other codes are ignored.
 */
package com.calrero.calllog;

import android.os.Handler;
import android.os.Message;

class CallsLogHandler extends Handler {
    final CallsLogFragment owner;

    CallsLogHandler(CallsLogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.applyLoadedEntries(msg);
                break;
            case 1:
                owner.applyCachedEntries(msg);
                break;
            default:
                break;
        }
    }
}
