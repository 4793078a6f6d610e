package com.calrero.features;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.calrero.VippieApplication;
import com.calrero.server.AppServer;
import com.calrero.settings.AppSettings;

import java.util.concurrent.Callable;

/**
 * Signs the app in with a new account of the server replacement, for the account-feature tests.
 */
public final class TestAccount {
    private TestAccount() {
    }

    /**
     * Creates the account (phone +1 202 555 0101) with the balance and stores its login.
     */
    public static String[] signIn(AppServer server, double balance) {
        String[] account = server.addAccount("1", "12025550101", balance);
        SharedPreferences prefs = VippieApplication.getAppContext()
                .getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString("settings_key_user_name", account[0]).putString("settings_key_password", account[1])
                .putString("settings_key_registration_username", "12025550101")
                .putString("settings_key_country_code", "1").commit();
        AppSettings.getInstance().getSettingsStore().readFrom(prefs);
        return account;
    }

    /** Runs the main looper until the condition holds (at most 3 s), for answers of background threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 60 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
