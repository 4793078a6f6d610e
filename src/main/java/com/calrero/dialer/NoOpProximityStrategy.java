/*
 * Proximity strategy whose setProximityHeld does nothing. It is used when the wake-lock strategy
 * is unsupported.
 */
package com.calrero.dialer;

class NoOpProximityStrategy implements ProximityStrategy {
    @Override
    public void setProximityHeld(boolean held) {
    }
}
