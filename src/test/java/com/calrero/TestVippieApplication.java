package com.calrero;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;

/**
 * Robolectric uses this instead of VippieApplication (by its name): it gives the emulated device
 * the memory class of a real phone, which the image cache is sized from, then starts the app.
 * Each test gets a new application: the app-wide singletons made for the previous one are dropped.
 */
public class TestVippieApplication extends VippieApplication {
    @Override
    public void onCreate() {
        shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setMemoryClass(64);
        dropInstance(com.calrero.settings.AppSettings.class);
        dropInstance(com.calrero.features.FeatureRegistry.class);
        super.onCreate();
    }

    private static void dropInstance(Class<?> type) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
