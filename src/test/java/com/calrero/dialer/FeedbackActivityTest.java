/*
 * Tests the feedback screen against a test server started and stopped around each test. send
 * builds the screen from an intent, fills in the text and taps send. The outcome is read from the
 * latest toast and, when the profile has no e-mail, from the dialog that asks for one. Each test
 * writes and saves the profile e-mail before sending, because the screen's behaviour depends on
 * whether that value is empty.
 */
package com.calrero.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.calrero.R;
import com.calrero.TestUser;
import com.calrero.TestServer;
import com.calrero.VippieApplication;
import com.calrero.server.AppServer;
import com.calrero.settings.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Help → Feedback → text → send: the server takes it and the user is thanked. */
    @Test
    public void sendsFeedbackFromTheHelpScreen() throws Exception {
        TestUser.signIn(server, "12025550101");
        setProfileEmail("me@calrero.example.com");

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.help_feedback_row).performClick();
        // The help row's click is checked through the intent it started, and that intent is reused
        // to open the feedback screen.
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());

        FeedbackActivity feedback = send(next, "The app works well");
        // On success the screen finishes itself right after sending.
        assertTrue(feedback.isFinishing());
        assertEquals("Thank you for your feedback!", awaitToast());
    }

    /** The server refuses a user it does not know: the user is told the feedback was not sent. */
    @Test
    public void tellsTheUserWhenTheServerRefuses() throws Exception {
        // No user is signed in here, which is what makes the server refuse.
        setProfileEmail("me@calrero.example.com");
        send(new Intent(), "Hello");
        assertEquals("The feedback could not be sent", awaitToast());
    }

    /** Without a profile e-mail the user is asked for one; it is kept and the feedback still goes out. */
    @Test
    public void asksForTheEmailWhenTheProfileHasNone() throws Exception {
        TestUser.signIn(server, "12025550102");
        setProfileEmail("");
        send(new Intent(), "Please answer me");

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog's custom view is the e-mail field itself, so it can be cast directly.
        EditText email = (EditText) shadowOf(dialog).getView();
        email.setText("answer@calrero.example.com");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("Thank you for your feedback!", awaitToast());
        // The e-mail typed into the dialog replaces the empty profile value in the settings store.
        assertEquals("answer@calrero.example.com",
                VippieApplication.getSettings().getSettingsStore().get("my_profile_email").getString());
    }

    private static void setProfileEmail(String email) {
        SettingsStore store = VippieApplication.getSettings().getSettingsStore();
        store.get("my_profile_email").set(email);
        // Saved at once so the value is stored before the screen reads it.
        store.save();
    }

    private static FeedbackActivity send(Intent intent, String text) {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_text)).setText(text);
        activity.findViewById(R.id.feedback_send).performClick();
        return activity;
    }

    private static String awaitToast() throws Exception {
        TestUser.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any toast ends the wait, so the text returned is whichever toast is latest at
                // that moment.
                return ShadowToast.getLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }
}
