/*
 * Tests the in-call screen for outgoing and incoming calls with a signed-in, registered test user.
 * Calls are placed through the application's SIP call entry or simulated as arriving through the
 * wrapper's receiveCall. Each test then waits for the app to start the call screen, builds that
 * screen from the started intent and drives its buttons. Results are checked on the screen's
 * views, on the SIP manager's active call, on the call log store and, for chat, on the message
 * store; tearDown exits the user after each test.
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
import android.widget.EditText;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.TestUser;
import com.calrero.VippieApplication;
import com.calrero.calllog.CallLogStore;
import com.calrero.messages.MessagesFragmentActivityAttachmentsCalling;
import com.calrero.messages.MessagesFragmentActivityCalling;
import com.voipswitch.calllog.CallsLogEntry;
import com.voipswitch.messages.MessageEntry;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;
import com.voipswitch.sip.Call;
import com.voipswitch.sip.SipUri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Jobs 15 and 16: the call screen of a call going out and of one coming in (answer, reject, chat), and the call log. */
@RunWith(RobolectricTestRunner.class)
public class NewCallingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestUser.exit();
    }

    @Test
    public void placedCallOpensTheCallScreenWhereEndHangsUp() throws Exception {
        TestUser.signInAndRegister();
        VippieApplication.callSip(app, SipUri.create("int442071234567", null, "442071234567", null));
        NewCallingActivity screen = openedCallScreen();
        // The screen shows the SIP user part of the placed call.
        assertEquals("int442071234567", text(screen, R.id.call_uri));
        screen.findViewById(R.id.call_outgoing_end).performClick();
        waitUntilFinished(screen);
        CallsLogEntry[] log = ((CallLogStore) CallLogStore.getInstance()).getAll();
        assertEquals(1, log.length);
        // The placed call is logged with type 1.
        assertEquals(1, log[0].getType());
        assertNull(VippieApplication.getSipManager().getActiveCall());
    }

    @Test
    public void incomingCallShowsTheCallerAndAMissedCallIsLogged() throws Exception {
        TestUser.signInAndRegister();
        // The returned call id is kept so the remote side can hang up later in the test.
        int call = PJSIPWrapper.receiveCall(PJSIPWrapper.getAccounts()[0], "sip:1000042@127.0.0.1", false);
        NewCallingActivity screen = openedCallScreen();
        assertEquals("1000042", text(screen, R.id.call_uri));
        // Until the call is answered, the status shows the incoming-call text.
        assertEquals(app.getString(R.string.call_state_incoming), text(screen, R.id.call_status));
        // The caller hangs up before the call is answered, so the log gets one entry of type 2 for
        // that number.
        PJSIPWrapper.hangupCall(call);
        waitUntilFinished(screen);
        CallsLogEntry[] log = ((CallLogStore) CallLogStore.getInstance()).getAll();
        assertEquals(1, log.length);
        assertEquals(2, log[0].getType());
        assertEquals("1000042", log[0].getNumber());
    }

    @Test
    public void incomingCallIsRejectedOrAnsweredOnTheCallScreen() throws Exception {
        TestUser.signInAndRegister();
        int account = PJSIPWrapper.getAccounts()[0];
        PJSIPWrapper.receiveCall(account, "sip:1000042@127.0.0.1", false);
        NewCallingActivity screen = openedCallScreen();
        // Rejecting ends the first call, and its screen must finish before the second call
        // arrives.
        screen.findViewById(R.id.call_incoming_reject).performClick();
        waitUntilFinished(screen);

        PJSIPWrapper.receiveCall(account, "sip:1000043@127.0.0.1", false);
        final NewCallingActivity answered = openedCallScreen();
        // The second call opens a new call screen, which shows the answer button.
        assertEquals(View.VISIBLE, answered.findViewById(R.id.call_incoming_answer).getVisibility());
        answered.findViewById(R.id.call_incoming_answer).performClick();
        assertTrue(TestUser.waitFor(100, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The answer button is hidden once the call is answered.
                return answered.findViewById(R.id.call_incoming_answer).getVisibility() == View.GONE;
            }
        }));
        assertTrue(VippieApplication.getSipManager().getActiveCall().isEstablished());
        answered.findViewById(R.id.call_incoming_reject).performClick(); // ends the answered call
        waitUntilFinished(answered);
        Map<String, Integer> types = new HashMap<String, Integer>();
        // Entries are keyed by number, so each caller's type can be checked whatever the log's
        // order.
        for (CallsLogEntry entry : ((CallLogStore) CallLogStore.getInstance()).getAll()) {
            types.put(entry.getNumber(), entry.getType());
        }
        assertEquals(Integer.valueOf(2), types.get("1000042")); // rejected: never answered
        assertEquals(Integer.valueOf(0), types.get("1000043")); // answered: incoming
    }

    @Test
    public void aSecondCallComingInDuringACallIsAnswered() throws Exception {
        TestUser.signInAndRegister();
        int account = PJSIPWrapper.getAccounts()[0];
        int first = PJSIPWrapper.receiveCall(account, "sip:1000042@127.0.0.1", false);
        final NewCallingActivity screen = openedCallScreen();
        screen.findViewById(R.id.call_incoming_answer).performClick();
        // Waits for the first call to connect before the second one arrives; the result of this
        // wait is not asserted.
        TestUser.waitFor(100, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return VippieApplication.getSipManager().getActiveCall().isEstablished();
            }
        });
        PJSIPWrapper.receiveCall(account, "sip:1000043@127.0.0.1", false);
        assertTrue(TestUser.waitFor(100, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screen already open switches to the second caller; no new screen is fetched.
                return "1000043".equals(text(screen, R.id.call_uri));
            }
        }));
        screen.findViewById(R.id.call_incoming_answer).performClick();
        PJSIPWrapper.hangupCall(first); // the first caller hangs up: the answered second call goes on
        assertTrue(TestUser.waitFor(100, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Call active = VippieApplication.getSipManager().getActiveCall();
                // After the first caller leaves, the active call must be the answered second one.
                return active.isEstablished() && "1000043".equals(active.getUri().getUser());
            }
        }));
    }

    @Test
    public void theCallScreenMenuOpensAChatWithTheCaller() throws Exception {
        TestUser.signInAndRegister();
        PJSIPWrapper.receiveCall(PJSIPWrapper.getAccounts()[0], "sip:1000042@127.0.0.1", false);
        NewCallingActivity screen = openedCallScreen();
        // The attach item opens the in-call attachments screen.
        shadowOf(screen).clickMenuItem(R.id.calling_menu_attach);
        assertEquals(MessagesFragmentActivityAttachmentsCalling.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(screen).clickMenuItem(R.id.calling_menu_message);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The chat screen is built from the intent the message item started, and its message is
        // stored under the caller's number.
        Activity chat = Robolectric.buildActivity(MessagesFragmentActivityCalling.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.edt_message_content)).setText("on the call");
        chat.findViewById(R.id.btn_message_send).performClick();
        assertTrue(TestUser.waitFor(100, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the message store for the caller's number until the sent message appears.
                return !VippieApplication.getMessageStore().getMessages(0, "1000042").isEmpty();
            }
        }));
        assertEquals("on the call",
                ((MessageEntry) VippieApplication.getMessageStore().getMessages(0, "1000042").lastElement()).getBody());
    }

    private NewCallingActivity openedCallScreen() throws Exception {
        // A one-element array lets the anonymous Callable hand the found intent back, since it can
        // only read final locals.
        final Intent[] started = new Intent[1];
        TestUser.waitFor(100, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so the intent is kept here
                // as soon as it appears.
                started[0] = shadowOf(app).getNextStartedActivity();
                return started[0] != null;
            }
        });
        Intent intent = started[0];
        assertEquals(NewCallingActivity.class.getName(), intent.getComponent().getClassName());
        NewCallingActivity screen = Robolectric.buildActivity(NewCallingActivity.class, intent).setup().get();
        // Runs the main looper for 100 ms of simulated time so work posted during the screen's
        // setup completes before the test reads it.
        idle();
        return screen;
    }

    private static void waitUntilFinished(final NewCallingActivity screen) throws Exception {
        // The wait's result is asserted, so a screen that keeps running fails the test.
        assertTrue(TestUser.waitFor(100, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        }));
    }

    private static String text(NewCallingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
