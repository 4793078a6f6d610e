package com.calrero.tabs;

import com.calrero.VippieApplication;
import com.calrero.dialer.NewCallingActivity;
import com.voipswitch.sip.Call;
import com.voipswitch.sip.CallStateListener;
import com.voipswitch.sip.SipAccount;

/**
 * Brings the call screen back to the front while a call is still going on. The engine's calls
 * manager hands a new listener the current calls at once, so a listener added and removed again
 * reads them.
 */
class CallingActivityRestorer {
    final TabsFragmentActivity activity;

    CallingActivityRestorer(TabsFragmentActivity activity) {
        this.activity = activity;
    }

    void restore() {
        if (NewCallingActivity.isActive()) {
            return;
        }
        CallStateListener current = new CallStateListener() {
            @Override
            public void onCallsChanged(Call[] calls, Call activeCall) {
                if (activeCall != null && !activeCall.isDisconnected()) {
                    activity.openCallScreen(calls, activeCall);
                }
            }
        };
        SipAccount callsManager = VippieApplication.getSipManager().getCallsManager();
        callsManager.addListener(current);
        callsManager.removeListener(current);
    }
}
