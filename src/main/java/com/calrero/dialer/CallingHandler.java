/*
 * Handler for NewCallingActivity whose switch has only a default branch, so every message it
 * receives is consumed with no effect.
 */
package com.calrero.dialer;

import android.os.Handler;
import android.os.Message;

class CallingHandler extends Handler {

    final NewCallingActivity activity;

    CallingHandler(NewCallingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!activity.isFinishing())
            switch (msg.what) {
                default:
                    break;
            }
    }
}
