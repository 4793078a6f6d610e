package com.calrero.dialer;

import java.util.Arrays;

import com.voipswitch.sip.Call;
import com.voipswitch.util.Logger;

class CallsUpdateRunnable implements Runnable {
    final CallsManager calls;
    final Call[] activeCalls;
    final Call activeCall;

    CallsUpdateRunnable(CallsManager caller, Call[] calls, Call active) {
        this.calls = caller;
        activeCalls = calls;
        activeCall = active;
    }

    @Override
    public void run() {
        Logger.verbose(String.format("SipCallsManagerListener.onCalls: %s active:%s", Arrays.toString(activeCalls), activeCall));
        calls.callList.clear();
        for (Call call : activeCalls)
            calls.callList.add(call);
        calls.activeCall = activeCall;

        if (calls.firstUpdate) {
            calls.firstUpdate = false;
            calls.initCalls(activeCalls, activeCall);
        }

        calls.updateCalls(activeCalls, activeCall);
    }
}
