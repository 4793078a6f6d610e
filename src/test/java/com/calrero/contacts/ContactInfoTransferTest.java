/*
 * Robolectric tests that open ContactInfoActivity for a number that is not a contact and press its
 * GSM call button. Each test signs in and registers the engine first, and tearDown exits the app
 * so the engine is released before the next test starts. In normal mode the press places a call,
 * and the engine's active call is checked. In transfer-pick mode the press instead finishes the
 * screen with the number returned as a SipUri.
 */
package com.calrero.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.calrero.R;
import com.calrero.TestUser;
import com.voipswitch.sip.Call;
import com.voipswitch.sip.SipUri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A number sent to GSM from the contact details, as a paid call or as the transfer target. */
@RunWith(RobolectricTestRunner.class)
public class ContactInfoTransferTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // Waits until the engine is released, so a test that registered does not leave it running
        // for the next.
        TestUser.exit();
    }

    @Test
    public void gsmButtonPlacesAPaidCall() throws Exception {
        TestUser.signInAndRegister();
        Activity info = open(new Intent());
        numberRow(info).findViewById(R.id.contact_int_call).performClick();
        Call call = TestUser.waitForCall();
        // The written number +44 20 7123 4567 becomes int442071234567: its spaces and plus are
        // dropped and int is put in front.
        assertEquals("int442071234567", call.getUri().getUser());
        assertEquals("127.0.0.1", call.getUri().getHost());
    }

    @Test
    public void inTransferModeTheGsmNumberIsReturned() throws Exception {
        TestUser.signInAndRegister();
        Intent intent = new Intent();
        // The mode is written into the intent before the screen is built, so the activity reads it
        // on creation.
        ContactPickMode.PICK_PHONE_NUMBER_FOR_TRANSFER.applyToIntent(intent);
        Activity info = open(intent);
        numberRow(info).findViewById(R.id.contact_int_call).performClick();
        // In transfer mode the press ends the screen with the target instead of placing a call.
        assertTrue(info.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        SipUri uri = shadowOf(info).getResultIntent().getParcelableExtra("uri");
        assertEquals("int442071234567", uri.getUser());
        assertEquals("127.0.0.1", uri.getHost());
    }

    private Activity open(Intent intent) {
        // The number is passed as typed, with spaces and a plus, to show the app normalizes it.
        intent.setClass(app, ContactInfoActivity.class).putExtra("EXTRA_NOT_A_CONTACT_NUMBER", "+44 20 7123 4567");
        return Robolectric.buildActivity(ContactInfoActivity.class, intent).setup().get();
    }

    private static android.view.View numberRow(Activity info) {
        ListView numbers = (ListView) info.findViewById(R.id.contact_info_numbers);
        // Lays out the list's rows so getChildAt returns a view rather than null.
        shadowOf(numbers).populateItems();
        return numbers.getChildAt(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
