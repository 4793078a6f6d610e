package com.calrero;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;

import com.calrero.features.FeatureRegistry;

import java.lang.reflect.Field;

/**
 * Robolectric uses this instead of VippieApplication (by its name): it gives the emulated device
 * the memory class of a real phone, which the image cache is sized from, and drops the feature
 * registry an earlier test's app built in this process (its location receiver belongs to that app),
 * then starts the app.
 */
public class TestVippieApplication extends VippieApplication {
    @Override
    public void onCreate() {
        shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setMemoryClass(64);
        try {
            Field registry = FeatureRegistry.class.getDeclaredField("instance");
            registry.setAccessible(true);
            registry.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
