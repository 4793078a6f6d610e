/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

import android.media.AudioManager;
import android.media.ToneGenerator;

import com.voipswitch.util.Logger;

/**
 * A call as the engine schedules it (SipEngine.getActiveCall, CallController.scheduleCall).
 * During a call an incoming message is told with a short beep in the call audio.
 */
public class SipCall {

    public void notifyIncomingMessage() {
        try {
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP2, 300);
        } catch (RuntimeException e) {
            Logger.warn("SipCall: no beep for incoming message: " + e);
        }
    }
}
