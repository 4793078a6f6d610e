package com.calrero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.calrero.server.AppServer;
import com.calrero.service.SipService;
import com.calrero.service.sip.SipEngine;
import com.calrero.settings.AppSettings;
import com.calrero.settings.SettingsStore;
import com.voipswitch.sip.Call;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** A signed-in user of the server replacement, and the waits for what the app does in the background. */
public final class TestUser {
    /** The longest wait for the app's background threads, in wall time (a busy machine is slow). */
    private static final long WAIT_MILLIS = 20000;

    private TestUser() {
    }

    /** Creates an account with the phone number and stores its login and password as sign-in does. */
    public static String[] signIn(AppServer server, String phone) {
        String[] account = server.addAccount("1", phone, 0);
        signIn(account);
        return account;
    }

    /** Creates the account (phone +1 202 555 0101) with the balance and stores its login, number and country. */
    public static String[] signIn(AppServer server, double balance) {
        String[] account = server.addAccount("1", "12025550101", balance);
        SharedPreferences prefs = settings();
        prefs.edit().putString("settings_key_user_name", account[0]).putString("settings_key_password", account[1])
                .putString("settings_key_registration_username", "12025550101")
                .putString("settings_key_country_code", "1").commit();
        AppSettings.getInstance().getSettingsStore().readFrom(prefs);
        return account;
    }

    /** Creates an account on the server replacement by user id and password; its login and password. */
    public static String[] accountById(AppServer server, String userId, String password) throws Exception {
        TestServer.post(server, "/register.ashx", "un=" + userId + "&up=" + password + "&em=&code=-3");
        JSONObject lp = new JSONObject(TestServer.post(server, "/authorize.ashx", "un=" + userId + "&up=" + password));
        return new String[] {lp.getString("l"), lp.getString("p")};
    }

    /** Stores the login and password of the account as the app's sign-in does. */
    public static void signIn(String[] account) {
        SettingsStore store = AppSettings.getInstance().getSettingsStore();
        store.get("settings_key_user_name").set(account[0]);
        store.get("settings_key_password").set(account[1]);
        store.save();
    }

    /** Signs in as the app stores an account, then registers. */
    public static void signInAndRegister() throws Exception {
        SharedPreferences prefs = settings();
        prefs.edit().putString("settings_key_user_name", "4470001").putString("settings_key_password", "secret").commit();
        AppSettings.getInstance().getSettingsStore().readFrom(prefs);
        register();
    }

    /** Starts the app's services for the stored account as Android would and waits until the engine is registered. */
    public static void register() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        VippieApplication.setAppRunning(true);
        VippieApplication.startServices();
        final Intent[] service = new Intent[1];
        waitFor(100, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                service[0] = shadowOf(app).getNextStartedService();
                return service[0] != null;
            }
        });
        Robolectric.buildService(SipService.class, service[0]).create().startCommand(0, 1);
        waitFor(100, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return VippieApplication.getSipManager().isRegistered();
            }
        });
    }

    /** Ends the app as its own exit does and waits until the engine is released. */
    public static void exit() throws Exception {
        VippieApplication.exit(true);
        waitFor(100, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !SipEngine.isInited();
            }
        });
    }

    /** The call the engine holds once it has one (null if none came). */
    public static Call waitForCall() throws Exception {
        waitFor(100, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return VippieApplication.getSipManager().getActiveCall() != null;
            }
        });
        return VippieApplication.getSipManager().getActiveCall();
    }

    /** Runs the main looper until the condition holds (at most 20 s); whether it does. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        return waitFor(0, condition);
    }

    /**
     * Runs the main looper, moving its clock on by the step each round (for the app's delayed
     * tasks), until the condition holds (at most 20 s); whether it does.
     */
    public static boolean waitFor(long clockStepMillis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStepMillis));
        }
        return true;
    }

    private static SharedPreferences settings() {
        return VippieApplication.getAppContext().getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE);
    }
}
