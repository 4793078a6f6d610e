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
        resetFeatures();
        super.onCreate();
    }

    /**
     * The feature registry lives as long as the process; Robolectric keeps the process between
     * tests but gives each one a new application, so the registry is built again for it.
     */
    private static void resetFeatures() {
        try {
            java.lang.reflect.Field instance = com.calrero.features.FeatureRegistry.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
