package com.calrero.tools;

import com.calrero.server.AppServer;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app outside any test: runs {@link AppDriver} through JUnit's API, so that
 * Robolectric's runner builds the Android sandbox; the driver then reads commands from stdin.
 * The server replacement runs beside it, on 127.0.0.1 (port: the argument, else any), with three
 * vouchers issued; {@code --versions LATEST,MINIMUM} sets the versions that /hello.ashx reports.
 */
public final class RunApp {
    public static void main(String[] args) throws Exception {
        int port = 0;
        String[] versions = null;
        for (int i = 0; i < args.length; i++) {
            if ("--versions".equals(args[i]) && i + 1 < args.length) {
                versions = args[++i].split(",");
            } else {
                port = Integer.parseInt(args[i]);
            }
        }
        AppServer server = AppServer.start(port);
        if (versions != null) {
            server.setVersions(versions[0], versions.length > 1 ? versions[1] : "0.0");
        }
        System.setProperty("app.server.url", "http://127.0.0.1:" + server.getPort());
        // for the driver's voicemail-in: it runs in Robolectric's class loader, so it calls the server by reflection
        System.getProperties().put(AppServer.class.getName(), server);
        System.out.println("server replacement on http://127.0.0.1:" + server.getPort());
        // vouchers for a user to top up with
        server.issueVoucher(5);
        server.issueVoucher(10);
        server.issueVoucher(20);
        Result r = new JUnitCore().run(Request.method(AppDriver.class, "drive"));
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        server.stop();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
