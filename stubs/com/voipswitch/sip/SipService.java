/* Stand-in for the maker's SDK SIP engine facade (com.voipswitch.sip), written from the app's calls. */
package com.voipswitch.sip;

import android.content.Context;
import android.media.AudioManager;

import java.util.HashSet;
import java.util.Set;

/**
 * In-call media controls over the device audio (the engine has no own audio device): mute per
 * call, speaker, audio mode; and send(type, body) for the account's presence document.
 */
public class SipService {

    private final SipEngine engine;
    private final Set<Integer> muted = new HashSet<Integer>();

    SipService(SipEngine engine) {
        this.engine = engine;
    }

    private AudioManager audio() {
        return (AudioManager) engine.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public synchronized boolean isMuted(int callId) {
        return muted.contains(Integer.valueOf(callId));
    }

    public synchronized void setMuted(int callId, boolean mute) {
        if (mute) {
            muted.add(Integer.valueOf(callId));
        } else {
            muted.remove(Integer.valueOf(callId));
        }
        audio().setMicrophoneMute(mute);
    }

    public boolean isSpeakerOn() {
        return audio().isSpeakerphoneOn();
    }

    public void setSpeakerOn(boolean on) {
        audio().setSpeakerphoneOn(on);
    }

    /** Call audio on (in-communication mode) or back to normal. */
    public void setAudioEnabled(boolean enabled) {
        audio().setMode(enabled ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
    }

    public synchronized void releaseAudio() {
        muted.clear();
        AudioManager audio = audio();
        audio.setMicrophoneMute(false);
        audio.setSpeakerphoneOn(false);
        audio.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * type 2 publishes the presence document body (e.g. &lt;alc&gt;..&lt;/alc&gt;&lt;text&gt;..&lt;/text&gt;)
     * as the account's status "online" (1); false when the engine refuses it.
     */
    public boolean send(int type, String body) {
        if (type != 2) {
            return false;
        }
        return com.calrero.service.sip.SipEngine.publishPresence(PresenceStatus.ONLINE, body) == 0;
    }
}
