/*
 * Registers a FinishReceiver for the com.calrero.FINISH broadcast on an activity while it is
 * attached, and unregisters it on detach. Attach must come before detach, since detach uses the
 * stored activity. Registration errors are only logged.
 */
package com.calrero;

import android.app.Activity;
import android.content.IntentFilter;

import com.voipswitch.util.Logger;

/**
 * Pomocnicza klasa do korzystania z obiektu odbierajacego Broadcast.FINISH
 */
public class ReceiverRegistrar {
    Activity activity;

    /**
     * There is one receiver per registrar, built with this registrar, so the same instance is both
     * registered and unregistered.
     */
    private final FinishReceiver finishReceiver = new FinishReceiver(this);

    /**
     * Dolacza obiekt odbierajacy do aktywnosci
     * @param activity wiezaca aktywnosc
     */
    public void attach(Activity activity) {
        this.activity = activity;
        if(isEnabled()) {
            registerFinishReceiver();
        }
    }

    /**
     * Odlacza obiekt odbierajacy to aktywnosci
     */
    public void detach() {
        if(isEnabled()) {
            unregisterFinishReceiver();
        }
    }

    private void registerFinishReceiver() {
        try {
            IntentFilter finishRequestFilter = new IntentFilter("com.calrero.FINISH");
            activity.registerReceiver(finishReceiver, finishRequestFilter);
        }
        catch(Exception e) {
            Logger.warn("Error registering finish request receiver");
        }
    }

    private void unregisterFinishReceiver() {
        try{
            activity.unregisterReceiver(finishReceiver);
        }
        catch(Exception e) {
            Logger.warn("Error unregistering finish request receiver");
        }
    }

    /**
     * Subclasses may return false, in which case attach only stores the activity and neither call
     * touches the receiver.
     */
    protected boolean isEnabled() {
        return true;
    }
}
