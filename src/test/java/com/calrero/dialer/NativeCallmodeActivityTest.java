/*
 * Tests the screen that lets the user call a number either through the phone's own dialer or
 * through the app. The screen is opened with the number in the EXTRA_NUMBER extra. Each test signs
 * in and registers a test user, and tearDown exits that user.
 */
package com.calrero.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calrero.TestUser;
import com.calrero.VippieApplication;
import com.voipswitch.sip.Call;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The native dialer or the app for a number (the screen no code starts yet). */
@RunWith(RobolectricTestRunner.class)
public class NativeCallmodeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestUser.exit();
    }

    @Test
    public void appChoiceCallsTheNumberOverSip() throws Exception {
        TestUser.signInAndRegister();
        NativeCallmodeActivity dialog = open("+44 20 7123 4567");
        // The second list item is the app choice.
        shadowOf(dialog.getListView()).performItemClick(1);
        Call call = TestUser.waitForCall();
        // The SIP user part keeps only the digits: the '+' and the spaces are dropped.
        assertEquals("442071234567", call.getUri().getUser());
        assertEquals("127.0.0.1", call.getUri().getHost());
    }

    @Test
    public void nativeChoiceHandsTheNumberToThePhone() throws Exception {
        TestUser.signInAndRegister();
        NativeCallmodeActivity dialog = open("+44 20 7123 4567");
        // The first list item hands the call to the phone.
        shadowOf(dialog.getListView()).performItemClick(0);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel URI keeps the number as given, with '+' as %2B and each space as %20.
        assertEquals("tel:%2B44%2020%207123%204567", call.getDataString());
        assertTrue(dialog.isFinishing());
        // Choosing the phone must leave no SIP call active.
        assertNull(VippieApplication.getSipManager().getActiveCall());
    }

    private NativeCallmodeActivity open(String number) {
        Intent intent = new Intent(app, NativeCallmodeActivity.class).putExtra("EXTRA_NUMBER", number);
        return Robolectric.buildActivity(NativeCallmodeActivity.class, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
