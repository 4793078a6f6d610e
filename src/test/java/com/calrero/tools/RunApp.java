package com.calrero.tools;

import com.calrero.server.AppServer;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app outside any test: runs {@link AppDriver} through JUnit's API, so that
 * Robolectric's runner builds the Android sandbox; the driver then reads commands from stdin.
 * The server replacement runs beside it, on 127.0.0.1 (port: the first argument, else any).
 */
public final class RunApp {
    public static void main(String[] args) throws Exception {
        AppServer server = AppServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.setProperty("app.server.url", "http://127.0.0.1:" + server.getPort());
        System.out.println("server replacement on http://127.0.0.1:" + server.getPort());
        Result r = new JUnitCore().run(Request.method(AppDriver.class, "drive"));
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        server.stop();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
