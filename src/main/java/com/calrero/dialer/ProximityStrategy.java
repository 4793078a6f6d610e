/*
 * Single-method contract that ProximitySensorManager uses to switch proximity handling on or off.
 */
package com.calrero.dialer;

interface ProximityStrategy {
    void setProximityHeld(boolean held);
}
