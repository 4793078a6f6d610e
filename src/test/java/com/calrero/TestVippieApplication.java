package com.calrero;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;

/**
 * Robolectric uses this instead of VippieApplication (by its name): it gives the emulated device
 * the memory class of a real phone, which the image cache is sized from, then starts the app.
 */
public class TestVippieApplication extends VippieApplication {
    @Override
    public void onCreate() {
        shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setMemoryClass(64);
        super.onCreate();
    }
}
