package com.calrero;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;

import com.calrero.service.sip.SipEngine;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Robolectric uses this instead of VippieApplication (by its name): it gives the emulated device
 * the memory class of a real phone, which the image cache is sized from, then starts the app.
 * Robolectric makes a new Application for each test while the classes (and the app's static
 * singletons) stay loaded: those bound to the previous test's Application are dropped first, as a
 * new process would start without them. This is the one place that does so. A new process has no SIP
 * engine either: the engine facade and the engine stand-in (accounts, calls, listener and the events
 * still queued for a previous test's app) start empty too. The app's folders on the phone's storage
 * (/sdcard/SpaceVoIP, a folder of this machine) are emptied at the start and at the end, so that a
 * test or a run of the start sees nothing of an earlier one and leaves nothing behind.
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
        clear("com.calrero.messages.groupchat.ChatManager", "instance");
        clear("com.calrero.VippieApplication", "initialized");
        clear("com.calrero.VippieApplication", "appRunning");
        clear("com.calrero.VippieApplication", "connectionReceiver");
        clear("com.calrero.VippieApplication", "screenReceiverRegistered");
        clear("com.calrero.VippieApplication", "reregisterTimer");
        clear("com.calrero.VippieApplication", "pendingPushIntent");
        stopEngine();
        empty(STORAGE);
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        empty(STORAGE);
        super.onTerminate();
    }

    private static final File STORAGE = new File("/sdcard/SpaceVoIP");

    /** Deletes the folder's files, and those of its folders, keeping the folders. */
    private static void empty(File folder) {
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            empty(files[i]);
            if (files[i].isFile()) {
                files[i].delete();
            }
        }
    }

    /** Drops the previous test's SIP engine as a new process would not have it. */
    private static void stopEngine() {
        try {
            Field events = PJSIPWrapper.class.getDeclaredField("events");
            events.setAccessible(true);
            ExecutorService queue = (ExecutorService) events.get(null);
            if (queue != null) {
                queue.shutdownNow();
                queue.awaitTermination(5, TimeUnit.SECONDS);
            }
            for (String field : new String[] {"listener", "created", "initialized", "running", "events",
                    "nextAccountId", "nextCallId"}) {
                clear(PJSIPWrapper.class.getName(), field);
            }
            for (String field : new String[] {"accounts", "calls", "settings", "codecPriorities"}) {
                Field f = PJSIPWrapper.class.getDeclaredField(field);
                f.setAccessible(true);
                ((Map<?, ?>) f.get(null)).clear();
            }
            for (String field : new String[] {"appContext", "domain", "username", "displayName", "password", "port",
                    "initialized", "transportMode", "registrationState"}) {
                clear(SipEngine.class.getName(), field);
            }
            Field accountId = SipEngine.class.getDeclaredField("accountId");
            accountId.setAccessible(true);
            accountId.setInt(null, -1);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(String className, String field) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? Boolean.FALSE : f.getType() == int.class ? Integer.valueOf(0) : null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
