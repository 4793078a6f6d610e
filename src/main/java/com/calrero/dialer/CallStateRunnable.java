/*
 * Unless the calling activity is finishing, refreshes the SIP engine's native stats and then shows
 * the call dialog for the stored call.
 */
package com.calrero.dialer;

import com.calrero.VippieApplication;
import com.voipswitch.sip.Call;

class CallStateRunnable implements Runnable {

    final NewCallingActivity activity;
    final Call call;

    CallStateRunnable(NewCallingActivity activity, Call call) {
        this.activity = activity;
        this.call = call;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            VippieApplication.getSipManager().getNativeStats().update();
            activity.showCallDialog(call);
        }

    }
}
