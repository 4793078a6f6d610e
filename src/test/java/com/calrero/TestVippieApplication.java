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
        clear("com.calrero.DatabaseHelper", "database");
        clear("com.calrero.calllog.CallLogStore", "instance");
        clear("com.calrero.sip.SipEventReceiver", "registered");
        clear("com.calrero.contacts.ContactsRepository", "instance");
        clear("com.calrero.sip.ContactUtils", "instance");
        clear("com.calrero.messages.MessagesRepository", "instance");
        clear("com.calrero.VippieApplication", "initialized");
        clear("com.calrero.VippieApplication", "appRunning");
        clear("com.calrero.VippieApplication", "connectionReceiver");
        clear("com.calrero.VippieApplication", "reregisterTimer");
        super.onCreate();
    }

    private static void clear(String className, String field) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? Boolean.FALSE : null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
