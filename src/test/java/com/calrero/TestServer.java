package com.calrero;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrero.server.AppServer;
import com.calrero.settings.AppSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Starts the server replacement on 127.0.0.1 and points the app's server settings at it.
 */
public final class TestServer {
    private TestServer() {
    }

    public static AppServer start() throws IOException {
        AppServer server = AppServer.start(0);
        pointAt("http://127.0.0.1:" + server.getPort());
        return server;
    }

    /** Posts the form to the server replacement as the app would; the answer's body. */
    public static String post(AppServer server, String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0; b = in.read()) {
            bytes.write(b);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    /** Writes the server settings and has the running app read them again. */
    public static void pointAt(String url) {
        SharedPreferences prefs = VippieApplication.getAppContext()
                .getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(AppSettings.SERVER_URL, url).putString(AppSettings.SIP_SERVER, "127.0.0.1")
                .putString(AppSettings.VOUCHER_URL, url + "/burn_code.php").commit();
        AppSettings.getInstance().getSettingsStore().readFrom(prefs);
    }
}
