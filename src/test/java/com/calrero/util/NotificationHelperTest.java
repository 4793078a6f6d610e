/*
 * Drives NotificationHelper through SipEventReceiver and by direct calls under Robolectric,
 * reading results from the shadow NotificationManager and the shadow application's started
 * activities and services. The first test feeds engine broadcasts built by engine() and checks the
 * message, missed-call, voicemail and registration notifications by their ids. The second checks
 * when a message notification or popup appears. The tests change the settings store's push and
 * popup flags between steps, so the order of steps inside each test matters.
 */
package com.calrero.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calrero.push.PushNotificationActivity;
import com.calrero.service.SipService;
import com.calrero.settings.SettingsStore;
import com.calrero.sip.SipEventReceiver;
import com.calrero.VippieApplication;
import com.voipswitch.sip.Call;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** The engine's events, as its receiver gets them, put the notifications in the status bar. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    private Application app;
    private ShadowNotificationManager bar;
    /**
     * A single receiver gets every broadcast in a test; the missed-call check sends the incoming
     * call and its disconnect to it in turn.
     */
    private final SipEventReceiver receiver = new SipEventReceiver();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The shadow wraps the application's NotificationManager, so getNotification(id) returns
        // what the helper posted under that id, or null.
        bar = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void showsMessageMissedCallVoicemailAndRegistration() {
        // A plain-text message from 1000002 is posted under id 2, with its body as the
        // notification text.
        engine("MESSAGE_RECEIVED", "EXTRA_MESSAGE_FROM", "sip:1000002@127.0.0.1", "EXTRA_CONTENT_TYPE", "text/plain",
                "EXTRA_MESSAGE_BODY", "Hi there");
        assertEquals("Hi there", text(bar.getNotification(2)));

        engine("INCOMING_CALL", "EXTRA_CALL_ID", 7, "EXTRA_URI", "sip:1000003@127.0.0.1");
        // Call 7 was only ever incoming, so its disconnect is shown as a missed call under id 4.
        engine("CALLSTATE_CHANGED", "EXTRA_CALL_ID", 7, "EXTRA_CALLSTATE", Call.STATE_DISCONNECTED);
        assertEquals("Missed call", title(bar.getNotification(4)));

        // The count in the text is the first number of Voice-Message, 2 of 2/8; the following MWI
        // with Messages-Waiting: no clears id 3.
        engine("MWI", "EXTRA_MESSAGE_BODY", "Messages-Waiting: yes\r\nVoice-Message: 2/8\r\n");
        assertEquals("2 new voicemail messages", text(bar.getNotification(3)));
        engine("MWI", "EXTRA_MESSAGE_BODY", "Messages-Waiting: no\r\nVoice-Message: 0/10\r\n");
        assertNull(bar.getNotification(3));

        // the engine is closed here: with push on it would be in push mode, which shows no status
        VippieApplication.getSettings().getSettingsStore().get("settings_key_push_notifications").setBoolean(false);
        // The registration status is read from SipService: the intent the helper started is used
        // to build and start the service, whose foreground notification carries the title.
        NotificationHelper.showRegisterNotification(app);
        Intent start = shadowOf(app).getNextStartedService();
        SipService service = Robolectric.buildService(SipService.class, start).create().startCommand(0, 1).get();
        assertEquals("Not registered", title(shadowOf(service).getLastForegroundNotification()));
    }

    /** The open conversation gets no notification; long texts are cut; the popup needs popups on. */
    @Test
    public void messageRules() {
        // While group 1000002 is the active one, a message from it is not posted; clearing the
        // group restores posting for the steps below.
        NotificationHelper.setActiveGroupId("1000002");
        message("1000002", "Seen in the open conversation");
        assertNull(bar.getNotification(2));
        NotificationHelper.clearActiveGroupId();

        setPopups(false);
        message("1000002", "A text much longer than thirty-two characters");
        // Text longer than 32 characters is cut to its first 29 plus "...", 32 in all; with popups
        // off no activity starts.
        assertEquals("A text much longer than thirt...", text(bar.getNotification(2)));
        assertNull(shadowOf(app).getNextStartedActivity());

        setPopups(true);
        message("1000002", "Hello");
        // With popups on, the message also starts PushNotificationActivity with the text in its
        // "message" extra.
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(PushNotificationActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("Hello", popup.getStringExtra("message"));
    }

    private void message(String from, String text) {
        NotificationHelper.showMessageNotification(0, app, from, text, from);
    }

    private static void setPopups(boolean on) {
        SettingsStore store = VippieApplication.getSettings().getSettingsStore();
        store.get("settings_key_popup_notifications").setBoolean(on);
        store.save();
    }

    private void engine(String action, Object... extras) {
        // Actions are the engine's names prefixed with com.calrero., for example MWI becomes
        // com.calrero.MWI.
        Intent intent = new Intent("com.calrero." + action);
        // Extras come as name/value pairs; Integer values go in as int extras and all others are
        // cast to String, so another value type throws ClassCastException and an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        receiver.onReceive(app, intent);
    }

    private static String title(Notification n) {
        // String.valueOf turns a missing title into the string "null", so assertEquals fails with
        // a readable value instead of a NullPointerException.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
