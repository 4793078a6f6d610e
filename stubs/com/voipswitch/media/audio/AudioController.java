/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.media.audio;

import android.content.Context;
import android.media.AudioManager;

import com.voipswitch.util.Logger;

/**
 * Puts the device audio into call mode while the SIP service runs: start() takes audio focus
 * for voice calls and switches to communication mode, stop() gives both back and restores the
 * speaker and microphone state found at start().
 */
public class AudioController {

    private final AudioManager audioManager;
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Logger.debug("AudioController: audio focus change " + focusChange);
        }
    };
    private boolean started;
    private int savedMode;
    private boolean savedSpeaker;
    private boolean savedMute;

    public AudioController(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public synchronized void start() {
        if (started || audioManager == null) {
            return;
        }
        savedMode = audioManager.getMode();
        savedSpeaker = audioManager.isSpeakerphoneOn();
        savedMute = audioManager.isMicrophoneMute();
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        started = true;
        Logger.debug("AudioController: started, previous mode " + savedMode);
    }

    public synchronized void stop() {
        if (!started) {
            return;
        }
        audioManager.setSpeakerphoneOn(savedSpeaker);
        audioManager.setMicrophoneMute(savedMute);
        audioManager.setMode(savedMode);
        audioManager.abandonAudioFocus(focusListener);
        started = false;
        Logger.debug("AudioController: stopped, mode restored to " + savedMode);
    }
}
