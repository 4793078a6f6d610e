/*
 * Handler for the splash screen. Message 0 calls goToMain, and any other message goes to the
 * default Handler handling.
 */
package com.calrero.dialer;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {

    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.goToMain();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

}
