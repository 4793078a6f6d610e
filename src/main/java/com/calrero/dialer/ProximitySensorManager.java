/*
 * Picks a proximity strategy once, at construction. WakeLockProximityStrategy is used when its
 * reflective lookups all succeed, and a no-op strategy otherwise. setProximityHeld simply
 * delegates to whichever was chosen.
 */
package com.calrero.dialer;

import android.content.Context;

import com.voipswitch.util.Logger;

public class ProximitySensorManager {

    private ProximityStrategy strategy;
    private Context context;

    public ProximitySensorManager(Context context) {
        this.context = context;
        // Needs context to be set first, because the wake-lock strategy is built from it.
        initStrategy();
    }

    private void initStrategy() {
        if (WakeLockProximityStrategy.isSupported()) {
            Logger.debug("Using undocumented strategy for proximity sensor");
            strategy = new WakeLockProximityStrategy(context);
        } else {
            strategy = new NoOpProximityStrategy();
        }
    }

    public void setProximityHeld(boolean held) {
        strategy.setProximityHeld(held);
    }
}
