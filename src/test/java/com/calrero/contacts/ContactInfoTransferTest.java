package com.calrero.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.service.SipService;
import com.calrero.settings.AppSettings;
import com.voipswitch.sip.Call;
import com.voipswitch.sip.SipUri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Job 19: a number sent to GSM from the contact details, as a paid call or as the transfer target. */
@RunWith(RobolectricTestRunner.class)
public class ContactInfoTransferTest {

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
    public void gsmButtonPlacesAPaidCall() throws Exception {
        signInAndRegister();
        Activity info = open(new Intent());
        numberRow(info).findViewById(R.id.contact_int_call).performClick();
        Call call = waitForCall();
        assertEquals("int442071234567", call.getUri().getUser());
        assertEquals("127.0.0.1", call.getUri().getHost());
    }

    @Test
    public void inTransferModeTheGsmNumberIsReturned() throws Exception {
        signInAndRegister();
        Intent intent = new Intent();
        ContactPickMode.PICK_PHONE_NUMBER_FOR_TRANSFER.applyToIntent(intent);
        Activity info = open(intent);
        numberRow(info).findViewById(R.id.contact_int_call).performClick();
        assertTrue(info.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        SipUri uri = shadowOf(info).getResultIntent().getParcelableExtra("uri");
        assertEquals("int442071234567", uri.getUser());
        assertEquals("127.0.0.1", uri.getHost());
    }

    private Activity open(Intent intent) {
        intent.setClass(app, ContactInfoActivity.class).putExtra("EXTRA_NOT_A_CONTACT_NUMBER", "+44 20 7123 4567");
        return Robolectric.buildActivity(ContactInfoActivity.class, intent).setup().get();
    }

    private static android.view.View numberRow(Activity info) {
        ListView numbers = (ListView) info.findViewById(R.id.contact_info_numbers);
        shadowOf(numbers).populateItems();
        return numbers.getChildAt(0);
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
