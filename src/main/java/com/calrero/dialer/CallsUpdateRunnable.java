/*
 * Copies a snapshot of calls into CallsManager's shared callList and activeCall fields, then calls
 * updateCalls. On the first run only, it calls initCalls before that. The firstUpdate flag is
 * cleared before initCalls, so initCalls runs at most once per manager.
 */
package com.calrero.dialer;

import java.util.Arrays;

import com.voipswitch.sip.Call;
import com.voipswitch.util.Logger;

class CallsUpdateRunnable implements Runnable {
    final CallsManager manager;
    final Call[] activeCalls;
    final Call activeCall;

    CallsUpdateRunnable(CallsManager caller, Call[] calls, Call active) {
        this.manager = caller;
        activeCalls = calls;
        activeCall = active;
    }

    @Override
    public void run() {
        Logger.verbose(String.format("SipCallsManagerListener.onCalls: %s active:%s", Arrays.toString(activeCalls), activeCall));
        // The list is cleared and refilled so it mirrors exactly the array given. An empty array
        // leaves it empty.
        manager.callList.clear();
        for (Call call : activeCalls)
            manager.callList.add(call);
        manager.activeCall = activeCall;

        if (manager.firstUpdate) {
            manager.firstUpdate = false;
            manager.initCalls(activeCalls, activeCall);
        }

        manager.updateCalls(activeCalls, activeCall);
    }
}
