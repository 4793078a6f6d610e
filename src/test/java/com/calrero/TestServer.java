package com.calrero;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrero.server.AppServer;
import com.calrero.settings.AppSettings;
import com.calrero.settings.SettingsStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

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

    /**
     * Writes the server settings and has the running app read them again; they are the settings'
     * defaults too, as in a build for this machine, so that they outlast a clear (deactivation).
     */
    public static void pointAt(String url) {
        SharedPreferences prefs = VippieApplication.getAppContext()
                .getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(AppSettings.SERVER_URL, url).putString(AppSettings.SIP_SERVER, "127.0.0.1")
                .putString(AppSettings.VOUCHER_URL, url + "/burn_code.php").commit();
        SettingsStore store = AppSettings.getInstance().getSettingsStore();
        store.readFrom(prefs);
        try {
            Field field = SettingsStore.class.getDeclaredField("defaults");
            field.setAccessible(true);
            Map<String, Object> defaults = new HashMap<String, Object>((Map<String, Object>) field.get(store));
            for (String key : new String[] {AppSettings.SERVER_URL, AppSettings.SIP_SERVER, AppSettings.VOUCHER_URL}) {
                defaults.put(key, prefs.getString(key, null));
            }
            field.set(store, defaults);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
