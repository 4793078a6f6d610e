package com.calrero.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app outside any test: runs {@link AppDriver} through JUnit's API, so that
 * Robolectric's runner builds the Android sandbox; the driver then reads commands from stdin.
 */
public final class RunApp {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(Request.method(AppDriver.class, "drive"));
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
