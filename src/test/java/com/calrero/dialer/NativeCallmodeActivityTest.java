package com.calrero.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.calrero.VippieApplication;
import com.calrero.service.SipService;
import com.calrero.settings.AppSettings;
import com.voipswitch.sip.Call;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Job 17: the native dialer or the app for a number (the screen no code starts yet). */
@RunWith(RobolectricTestRunner.class)
public class NativeCallmodeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws InterruptedException {
        VippieApplication.exit(true);
        for (int i = 0; i < 200 && com.calrero.service.sip.SipEngine.isInited(); i++) {
            Thread.sleep(5);
            idle();
        }
    }

    @Test
    public void appChoiceCallsTheNumberOverSip() throws Exception {
        signInAndRegister();
        NativeCallmodeActivity dialog = open("+44 20 7123 4567");
        shadowOf(dialog.getListView()).performItemClick(1);
        Call call = waitForCall();
        assertEquals("442071234567", call.getUri().getUser());
        assertEquals("127.0.0.1", call.getUri().getHost());
    }

    @Test
    public void nativeChoiceHandsTheNumberToThePhone() throws Exception {
        signInAndRegister();
        NativeCallmodeActivity dialog = open("+44 20 7123 4567");
        shadowOf(dialog.getListView()).performItemClick(0);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:%2B44%2020%207123%204567", call.getDataString());
        assertTrue(dialog.isFinishing());
        assertNull(VippieApplication.getSipManager().getActiveCall());
    }

    private NativeCallmodeActivity open(String number) {
        Intent intent = new Intent(app, NativeCallmodeActivity.class).putExtra("EXTRA_NUMBER", number);
        return Robolectric.buildActivity(NativeCallmodeActivity.class, intent).setup().get();
    }

    /** Signs in as the app stores an account, starts the app's services and waits for the registration. */
    private void signInAndRegister() throws Exception {
        SharedPreferences settings = app.getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE);
        settings.edit().putString("settings_key_user_name", "4470001").putString("settings_key_password", "secret").commit();
        AppSettings.getInstance().getSettingsStore().readFrom(settings);
        VippieApplication.setAppRunning(true);
        VippieApplication.startServices();
        Intent service = null;
        for (int i = 0; i < 500 && service == null; i++) {
            Thread.sleep(5);
            idle();
            service = shadowOf(app).getNextStartedService();
        }
        // Android would start the service the engine asked for
        Robolectric.buildService(SipService.class, service).create().startCommand(0, 1);
        for (int i = 0; i < 500 && !VippieApplication.getSipManager().isRegistered(); i++) {
            Thread.sleep(5);
            idle();
        }
    }

    private static Call waitForCall() throws InterruptedException {
        for (int i = 0; i < 200 && VippieApplication.getSipManager().getActiveCall() == null; i++) {
            Thread.sleep(5);
            idle();
        }
        return VippieApplication.getSipManager().getActiveCall();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
