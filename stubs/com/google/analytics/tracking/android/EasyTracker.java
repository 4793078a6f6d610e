// Stands in for Google Analytics v3's EasyTracker (com.google.analytics.tracking.android), an
// analytics service that no registry serves. Nothing leaves the device: each hit, with the values
// set on the tracker, is written to the log. The first getInstance installs an ExceptionReporter
// over the current default handler, as the service reports uncaught exceptions.
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EasyTracker {

    private static EasyTracker instance;

    private final Map<String, String> values = new HashMap<String, String>();

    private EasyTracker() {
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
            Thread.setDefaultUncaughtExceptionHandler(
                    new ExceptionReporter(instance, Thread.getDefaultUncaughtExceptionHandler()));
        }
        return instance;
    }

    public synchronized void set(String name, String value) {
        values.put(name, value);
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(values);
        hit.putAll(params);
        Log.d("EasyTracker", "hit " + hit);
    }
}
