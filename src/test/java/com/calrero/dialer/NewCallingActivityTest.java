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
import android.widget.TextView;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.calllog.CallLogStore;
import com.calrero.service.SipService;
import com.calrero.settings.AppSettings;
import com.voipswitch.calllog.CallsLogEntry;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;
import com.voipswitch.sip.SipUri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Jobs 15 and 16: the call screen of a call going out and of one coming in, and the call log. */
@RunWith(RobolectricTestRunner.class)
public class NewCallingActivityTest {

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
    public void placedCallOpensTheCallScreenWhereEndHangsUp() throws Exception {
        signInAndRegister();
        VippieApplication.callSip(app, SipUri.create("int442071234567", null, "442071234567", null));
        NewCallingActivity screen = openedCallScreen();
        assertEquals("int442071234567", text(screen, R.id.call_uri));
        screen.findViewById(R.id.call_outgoing_end).performClick();
        waitUntilFinished(screen);
        CallsLogEntry[] log = ((CallLogStore) CallLogStore.getInstance()).getAll();
        assertEquals(1, log.length);
        assertEquals(1, log[0].getType());
        assertNull(VippieApplication.getSipManager().getActiveCall());
    }

    @Test
    public void incomingCallShowsTheCallerAndAMissedCallIsLogged() throws Exception {
        signInAndRegister();
        int call = PJSIPWrapper.receiveCall(PJSIPWrapper.getAccounts()[0], "sip:1000042@127.0.0.1", false);
        NewCallingActivity screen = openedCallScreen();
        assertEquals("1000042", text(screen, R.id.call_uri));
        assertEquals(app.getString(R.string.call_state_incoming), text(screen, R.id.call_status));
        PJSIPWrapper.hangupCall(call);
        waitUntilFinished(screen);
        CallsLogEntry[] log = ((CallLogStore) CallLogStore.getInstance()).getAll();
        assertEquals(1, log.length);
        assertEquals(2, log[0].getType());
        assertEquals("1000042", log[0].getNumber());
    }

    private NewCallingActivity openedCallScreen() throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            Thread.sleep(5);
            idle();
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(NewCallingActivity.class.getName(), intent.getComponent().getClassName());
        NewCallingActivity screen = Robolectric.buildActivity(NewCallingActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    private static void waitUntilFinished(NewCallingActivity screen) throws InterruptedException {
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(5);
            idle();
        }
        assertTrue(screen.isFinishing());
    }

    private static String text(NewCallingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
