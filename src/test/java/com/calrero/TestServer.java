package com.calrero;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrero.server.AppServer;
import com.calrero.settings.AppSettings;

import java.io.IOException;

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

    /** Writes the server settings and has the running app read them again. */
    public static void pointAt(String url) {
        SharedPreferences prefs = VippieApplication.getAppContext()
                .getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(AppSettings.SERVER_URL, url).putString(AppSettings.SIP_SERVER, "127.0.0.1")
                .putString(AppSettings.VOUCHER_URL, url + "/burn_code.php").commit();
        AppSettings.getInstance().getSettingsStore().readFrom(prefs);
    }
}
