/*
 * Uses reflection to read two PowerManager constants, the proximity screen-off flag and the
 * wait-for-negative flag, and to find WakeLock.release(int). It then creates a wake lock with the
 * screen-off flag. setProximityHeld acquires the lock when asked and not yet held, and releases it
 * through the reflective release with the wait flag. ProximitySensorManager calls isSupported
 * before building an instance. The flags, method and lock are static, so each new instance
 * replaces the shared lock.
 */
package com.calrero.dialer;

import android.content.Context;
import android.os.PowerManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.voipswitch.util.Logger;

class WakeLockProximityStrategy implements ProximityStrategy {

    /**
     * Stays 0 if the field cannot be read. newWakeLock then gets 0 as its flag.
     */
    private static int screenOffFlag;
    private static int waitForNegativeFlag;
    private static Method releaseMethod;

    private static PowerManager.WakeLock wakeLock;
    private Context context;

    public WakeLockProximityStrategy(Context context) {
        this.context = context;
        // readFlags must run before createWakeLock, which uses screenOffFlag. loadReleaseMethod
        // must run before any release.
        readFlags();
        loadReleaseMethod();
        createWakeLock();

    }

    private void createWakeLock() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(screenOffFlag, "Vippie");
    }

    private void readFlags() {
        Field screenOffField = findScreenOffField();
        if (screenOffField != null) {
            try {
                // For a static field, getInt ignores its object argument, so passing the class
                // object works.
                screenOffFlag = screenOffField.getInt(PowerManager.class);
                Logger.verbose(String.format("PROXIMITY_SCREEN_OFF_WAKE_LOCK = %d", screenOffFlag));

            } catch (Exception e) {
                Logger.warn("Error while reading flag value: " + e);
            }
        }

        Field waitForNegativeField = findWaitField();
        if (waitForNegativeField != null)
            try {
                waitForNegativeFlag = waitForNegativeField.getInt(PowerManager.class);
                Logger.verbose(String.format("WAIT_FOR_PROXIMITY_NEGATIVE = %d", waitForNegativeFlag));

            } catch (Exception e) {
                Logger.warn("Error while reading flag value: " + e);
            }

    }

    private void loadReleaseMethod() {
        releaseMethod = findReleaseMethod();
    }

    @Override
    public void setProximityHeld(boolean held) {
        // Wake locks are reference-counted by default, so the isHeld checks keep repeated calls
        // from stacking acquires or releasing a lock that is not held.
        if (held) {
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } else {
            if (wakeLock.isHeld()) {
                releaseWakeLock();
            }
        }
    }

    private void releaseWakeLock() {
        // release(int) is hidden API, so it is invoked through reflection with the wait-for-negative flag
        try {
            releaseMethod.invoke(wakeLock, waitForNegativeFlag);
        } catch (Exception e) {
            Logger.error("Error while releasing proximity wakelock: " + e);
        }
    }

    /**
     * Runs the same three lookups the instance uses. Each missing member logs a warning and makes
     * the result false.
     */
    public static boolean isSupported() {
        Field screenOffField = findScreenOffField();
        Field waitField = findWaitField();
        Method releaseMethod = findReleaseMethod();
        return screenOffField != null && waitField != null && releaseMethod != null;
    }

    /**
     * Returns null instead of throwing when the field is absent, and callers test for null.
     */
    private static Field findScreenOffField() {
        Field screenOffField = null;
        try {
            screenOffField = PowerManager.class.getDeclaredField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
        } catch (Exception e) {
            Logger.warn("PROXIMITY_SCREEN_OFF_WAKE_LOCK obtain error: " + e);
        }
        return screenOffField;
    }

    /**
     * Returns null when the field is absent, after logging a warning.
     */
    private static Field findWaitField() {
        Field waitField = null;
        try {
            waitField = PowerManager.class.getDeclaredField("WAIT_FOR_PROXIMITY_NEGATIVE");
        } catch (Exception e) {
            Logger.warn("WAIT_FOR_PROXIMITY_NEGATIVE obtain error: " + e);
        }
        return waitField;
    }

    /**
     * Looks up the public release(int) on WakeLock and returns null when it cannot be found.
     */
    private static Method findReleaseMethod() {
        Method method = null;
        try {
            method = PowerManager.WakeLock.class.getMethod("release", int.class);
        } catch (Exception e) {
            Logger.warn("release method obtain error: " + e);
        }
        return method;
    }
}
