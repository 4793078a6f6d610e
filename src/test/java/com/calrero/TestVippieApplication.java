package com.calrero;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;

import java.lang.reflect.Field;

/**
 * Robolectric uses this instead of VippieApplication (by its name): it gives the emulated device
 * the memory class of a real phone, which the image cache is sized from, then starts the app.
 * Robolectric makes a new Application for each test while the classes (and the app's static
 * singletons) stay loaded: those bound to the previous test's Application are dropped first, as a
 * new process would start without them.
 */
public class TestVippieApplication extends VippieApplication {
    @Override
    public void onCreate() {
        shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setMemoryClass(64);
        clear("com.calrero.features.FeatureRegistry", "instance");
        clear("com.calrero.settings.AppSettings", "instance");
        clear("com.calrero.sip.SipManager", "engine");
        clear("com.calrero.sip.SipEventReceiver", "registered");
        super.onCreate();
    }

    private static void clear(String className, String field) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
