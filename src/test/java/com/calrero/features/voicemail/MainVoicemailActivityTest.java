/*
 * Robolectric tests of the voicemail screens against a local test server. setUp creates alice's
 * account and empties the static voicemail list, which is shared by every screen and every test.
 * Settings are checked through the toggle and back-press save, and through settings(), which reads
 * the server's stored values. openNewMessages has bob leave alice a message and opens her list of
 * new messages. The remaining tests start from that list to play or delete the message.
 * parsesTheListAndUpdatesKnownMessages calls the static parser directly, without a server.
 */
package com.calrero.features.voicemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calrero.R;
import com.calrero.TestServer;
import com.calrero.TestUser;
import com.calrero.server.AppServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainVoicemailActivityTest {
    private AppServer server;
    /**
     * Alice's credentials: element 0 is sent as "l" and element 1 as "p" in every /vm.ashx
     * request.
     */
    private String[] alice;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // voicemails is static, so it must be emptied before each test or messages from an earlier
        // test would be counted.
        MainVoicemailActivity.clearVoicemails();
        alice = TestUser.accountById(server, "alice", "pwalice");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadsAndSavesTheSettings() throws Exception {
        TestUser.signIn(alice);
        final ActivityController<MainVoicemailActivity> c = Robolectric.buildActivity(MainVoicemailActivity.class).setup();
        final ToggleButton toggle = (ToggleButton) c.get().findViewById(R.id.voicemail_toggle_btn);
        // The settings load in the background; the toggle turns checked once the server's mode
        // arrives.
        TestUser.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toggle.isChecked();
            }
        });
        assertTrue(toggle.isChecked()); // the server's mode "0", on
        toggle.setChecked(false);
        assertTrue(toggle.isShown()); // off: the switch stays to turn it back on, the rows below it hide
        assertFalse(c.get().findViewById(R.id.voicemail_new_unheard_row).isShown());
        ((EditText) c.get().findViewById(R.id.voicemail_send_mail)).setText("alice@example.com");
        // A changed setting makes back press save first; the test waits until the activity
        // finishes and the server holds vm "-1".
        c.get().onBackPressed();
        TestUser.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return c.get().isFinishing() && "-1".equals(settings().optString("vm"));
            }
        });
        assertTrue(c.get().isFinishing());
        JSONObject settings = settings();
        assertEquals("-1", settings.getString("vm"));
        // The typed mail address was saved together with the mode.
        assertEquals("alice@example.com", settings.getString("em"));
    }

    @Test
    public void leavesWithoutSavingWhenNothingChanged() throws Exception {
        TestUser.signIn(alice);
        final MainVoicemailActivity activity = Robolectric.buildActivity(MainVoicemailActivity.class).setup().get();
        TestUser.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A null task means loading is done, so the back press below sees settings that
                // have not changed.
                return activity.task == null;
            }
        });
        activity.onBackPressed();
        assertTrue(activity.isFinishing()); // at once: no save on the way out
    }

    /** Bob leaves Alice a message; her voicemail screen, then its list of new messages (one row). */
    private ListFragment openNewMessages() throws Exception {
        // Bob's account sends a 30-second message to alice through /vm.ashx with m=leave.
        String[] bob = TestUser.accountById(server, "bob", "pwbob");
        TestServer.post(server, "/vm.ashx", "l=" + bob[0] + "&p=" + bob[1] + "&m=leave&to=" + alice[0] + "&du=30");
        TestUser.signIn(alice);
        TestUser.register();
        MainVoicemailActivity main = Robolectric.buildActivity(MainVoicemailActivity.class).setup().get();
        // The counter shows "1/0" once the new message is loaded.
        waitForText((TextView) main.findViewById(R.id.voicemail_text_new_unheard_count), "1/0");
        main.findViewById(R.id.voicemail_new_unheard_row).performClick();
        // The row click is recorded on the application's shadow, so the next intent is read from
        // there and not from the activity.
        Intent open = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VoicemailListFragmentActivity list = Robolectric.buildActivity(VoicemailListFragmentActivity.class, open).setup().get();
        // The list activity's first fragment holds the rows, and exactly one row is expected.
        ListFragment fragment = (ListFragment) list.getSupportFragmentManager().getFragments().get(0);
        assertEquals(1, fragment.getListView().getAdapter().getCount());
        return fragment;
    }

    private static void waitForText(final TextView view, final String text) throws Exception {
        TestUser.waitFor(100, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
        assertEquals(text, view.getText().toString());
    }

    @Test
    public void aPlayedMessageIsOldAfterReopening() throws Exception {
        ListView rows = openNewMessages().getListView();
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.voicemail_call).performClick(); // calls 950msg1
        assertTrue(TestUser.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception { // old on the server
                // Polls alice's message list on the server until the message carries status 2.
                return TestServer.post(server, "/vm.ashx", "l=" + alice[0] + "&p=" + alice[1] + "&m=list").contains("<status>2<");
            }
        }));
        // A new main screen reloads the counts: the message now counts as old, and the new/unheard
        // counter is back to "0/0".
        MainVoicemailActivity again = Robolectric.buildActivity(MainVoicemailActivity.class).setup().get();
        waitForText((TextView) again.findViewById(R.id.voicemail_text_old_count), "1");
        assertEquals("0/0", ((TextView) again.findViewById(R.id.voicemail_text_new_unheard_count)).getText().toString());
    }

    @Test
    public void listsAndDeletesVoicemails() throws Exception {
        ListFragment fragment = openNewMessages();
        ListView rows = fragment.getListView();
        VoicemailListAdapter adapter = (VoicemailListAdapter) rows.getAdapter();
        shadowOf(fragment.getActivity()).clickMenuItem(1); // delete mode
        assertTrue(adapter.isDeleteMode());
        // Removing the first row; the wait covers both the local static list and the server list,
        // since the delete reaches each of them on its own schedule.
        adapter.getView(0, null, rows).findViewById(R.id.voicemail_remove).performClick();
        TestUser.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return MainVoicemailActivity.voicemails.isEmpty() && !TestServer.post(server, "/vm.ashx", "l=" + alice[0]
                        + "&p=" + alice[1] + "&m=list").contains("<voicemail_message>");
            }
        });
        // The adapter shows no rows after the delete.
        assertEquals(0, adapter.getCount());
        assertEquals(0, MainVoicemailActivity.voicemails.size());
        assertFalse(TestServer.post(server, "/vm.ashx", "l=" + alice[0] + "&p=" + alice[1] + "&m=list").contains("<voicemail_message>"));
    }

    private JSONObject settings() throws Exception {
        // A request with only credentials and no m parameter returns the stored settings as JSON,
        // read here for the "vm" and "em" keys.
        return new JSONObject(TestServer.post(server, "/vm.ashx", "l=" + alice[0] + "&p=" + alice[1]));
    }

    @Test
    public void parsesTheListAndUpdatesKnownMessages() {
        // One message with id 7; %d sets its status, so the same message can be parsed as new and
        // then as changed.
        String one = "<voicemail_message><id>7</id><sender>bob</sender><number>4915112345</number>"
                + "<date>2026-12-18 10:00:00</date><duration>30</duration><status>%d</status></voicemail_message>";
        MainVoicemailActivity.parseMessages("<voicemail_messages>" + String.format(one, 0) + "</voicemail_messages>");
        assertEquals(1, MainVoicemailActivity.voicemails.size());
        Voicemail v = (Voicemail) MainVoicemailActivity.voicemails.get(0);
        assertEquals("4915112345", v.number);
        assertEquals(30, v.duration);
        // The same message again, with an "MWI " prefix and status 1: the list still holds one
        // entry, and the Voicemail object read earlier now has status 1, so a known message is
        // updated in place.
        MainVoicemailActivity.parseMessages("MWI <voicemail_messages>" + String.format(one, 1) + "</voicemail_messages>");
        assertEquals(1, MainVoicemailActivity.voicemails.size());
        assertEquals(1, v.status);
        // Broken XML leaves the list as it was.
        MainVoicemailActivity.parseMessages("<voicemail_messages><broken</voicemail_message>");
        assertEquals(1, MainVoicemailActivity.voicemails.size());
    }
}
