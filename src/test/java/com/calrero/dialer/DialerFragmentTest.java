/*
 * Drives the dialpad screen through its buttons with a signed-in, registered test user and a test
 * server running; tearDown exits the user before stopping the server. One test calls a number and
 * follows the searching dialog to a paid SIP call. The other dials a service code, which must
 * leave the app as a phone call intent and start no SIP call.
 */
package com.calrero.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.TestUser;
import com.calrero.TestServer;
import com.calrero.VippieApplication;
import com.calrero.server.AppServer;
import com.voipswitch.sip.Call;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Dial a number on the dialpad and call it. */
@RunWith(RobolectricTestRunner.class)
public class DialerFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestUser.exit();
        server.stop();
    }

    @Test
    public void numberOfNoAppUserIsOfferedAsAPaidCallWithItsRate() throws Exception {
        TestUser.signInAndRegister();
        Activity dialer = Robolectric.buildActivity(DialerFragmentActivity.class).setup().get();
        type(dialer, "447700900123");
        dialer.findViewById(R.id.dialpad_btn_dialer_call).performClick();
        // Runs the main looper forward so the dialog posted by the click is shown before it is
        // fetched.
        idle();
        final SearchingDialog popup = (SearchingDialog) ShadowDialog.getLatestDialog();
        TestUser.waitFor(100, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return popup.nonVippieSection.getVisibility() == View.VISIBLE;
            }
        });
        // The dialog's message carries the per-minute rate for this number.
        assertTrue(popup.searchMsgView.getText().toString().contains("$0.060/min"));
        popup.findViewById(R.id.paid_call).performClick();
        Call call = TestUser.waitForCall();
        // The SIP user part is the typed digits with an "int" prefix, and the host is the loopback
        // address.
        assertEquals("int447700900123", call.getUri().getUser());
        assertEquals("127.0.0.1", call.getUri().getHost());
    }

    @Test
    public void serviceCodeGoesToThePhonesDialer() throws Exception {
        TestUser.signInAndRegister();
        Activity dialer = Robolectric.buildActivity(DialerFragmentActivity.class).setup().get();
        type(dialer, "*#06#");
        dialer.findViewById(R.id.dialpad_btn_dialer_call).performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, next.getAction());
        // Each '#' is percent-encoded as %23 in the tel URI.
        assertEquals("tel:*%2306%23", next.getDataString());
        // No SIP call may be active, so the code was handed off rather than dialed over SIP.
        assertNull(VippieApplication.getSipManager().getActiveCall());
    }

    private static void type(Activity dialer, String digits) {
        String keys = "0123456789*#";
        int[] ids = { R.id.dialpad_btn_0, R.id.dialpad_btn_1, R.id.dialpad_btn_2, R.id.dialpad_btn_3, R.id.dialpad_btn_4,
                R.id.dialpad_btn_5, R.id.dialpad_btn_6, R.id.dialpad_btn_7, R.id.dialpad_btn_8, R.id.dialpad_btn_9,
                R.id.dialpad_btn_ast, R.id.dialpad_btn_hash };
        for (char c : digits.toCharArray()) {
            // Each character is mapped to its button by its position in keys. A character outside
            // keys gives index -1 and an ArrayIndexOutOfBoundsException.
            dialer.findViewById(ids[keys.indexOf(c)]).performClick();
        }
        // The display must show exactly the typed digits, proving each click added one character.
        assertEquals(digits, ((TextView) dialer.findViewById(R.id.dialpad_number)).getText().toString());
    }

    private static void idle() {
        // Runs main looper tasks that fall due within the next 100 ms of Robolectric's simulated
        // clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
