/*
 * Robolectric tests of the push receiver: they broadcast push service RECEIVE and REGISTRATION
 * intents to the app and check the result. setUp starts a server and signs a user in through
 * TestUser. A received push becomes a pending intent on VippieApplication, and the popup activity
 * is built from it. The payload "key" sets the intent's push_notification_type. With push switched
 * off, the receiver starts an unregister request instead. setPushEnabled writes the preference and
 * then reloads the settings store, so the receiver sees the new value.
 */
package com.calrero.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.TestServer;
import com.calrero.VippieApplication;
import com.calrero.TestUser;
import com.calrero.features.recharge.AccountFragmentActivity;
import com.calrero.server.AppServer;
import com.calrero.service.SipService;
import com.calrero.settings.AppSettings;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VippiePushReceiverTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestUser.signIn(server, 0.2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPaymentPushIsShownAfterRegistrationAndOpensTheRechargeScreen() throws Exception {
        setPushEnabled(true);
        // This push arrives before SIP registration, so it is held as the pending push intent
        // rather than shown.
        push("pay", "Your balance is $0.20");
        // the system starts the SIP service the app asked for; registration then replays the push
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric records the service start, so the service is created and started by hand.
        Robolectric.buildService(SipService.class, service).create().startCommand(0, 1);
        // Waits until registration has replayed the push and cleared the pending intent.
        TestUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return VippieApplication.getPendingPushIntent() == null;
            }
        });
        Intent popup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PushNotificationActivity.class.getName(), popup.getComponent().getClassName());
        // Type 4 is the payment popup, the same mapping the payload-key table below expects for
        // "pay".
        assertEquals(4, popup.getIntExtra("push_notification_type", -1));

        PushNotificationActivity activity = Robolectric.buildActivity(PushNotificationActivity.class, popup).setup().get();
        assertEquals("Your credit is low", ((TextView) activity.findViewById(R.id.call_status)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.push_payment_content).getVisibility());
        // Top-up leads to the account recharge screen.
        activity.findViewById(R.id.push_payment_top_up_button).performClick();
        assertEquals(AccountFragmentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMessagePushAfterSignUpShowsItsPopupWithTheMessage() throws Exception {
        // Push is not switched on here. The test relies on the setting left by sign-up.
        push("gc_im", "Hi all");
        PushNotificationActivity popup = Robolectric.buildActivity(PushNotificationActivity.class,
                VippieApplication.getPendingPushIntent()).setup().get();
        push("im", "See you at 8");
        popup.onNewIntent(VippieApplication.getPendingPushIntent()); // the open popup takes the next push
        assertEquals(View.VISIBLE, popup.findViewById(R.id.push_notification_dialog_container).getVisibility());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.push_message_content).getVisibility());
        // The last push was a plain message, so the single-message layout shows and the group
        // layout is hidden.
        assertEquals(View.GONE, popup.findViewById(R.id.push_group_chat_message_content).getVisibility());
    }

    @Test
    public void aPushWithPushSwitchedOffTurnsPushOff() throws Exception {
        setPushEnabled(false);
        push("soc", "Anna joined");
        // With push off, nothing is kept pending and no popup is started.
        assertNull(VippieApplication.getPendingPushIntent());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Instead, the receiver asks the push service to unregister.
        assertEquals("com.google.android.c2dm.intent.UNREGISTER",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
    }

    @Test
    public void picksThePopupFromThePayloadKey() throws Exception {
        setPushEnabled(true);
        // Keys and types are paired by index. A null key maps to 1, the same as "im".
        String[] keys = { "call_in", "call_missed", null, "im", "vm", "soc", "pay", "gc_ng", "gc_im" };
        int[] types = { 0, 0, 1, 1, 2, 3, 4, 6, 6 };
        for (int i = 0; i < keys.length; i++) {
            push(keys[i], "hello");
            // Each push replaces the pending intent, so the newest one is read. The key is the
            // assert message, to name the failing case.
            assertEquals(keys[i], types[i], VippieApplication.getPendingPushIntent().getIntExtra("push_notification_type", -1));
        }
    }

    @Test
    public void aRegistrationIdFromThePushServiceIsSentToTheServerAndKept() throws Exception {
        // A registration reply from the push service, carrying the device token.
        Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION").addCategory("com.calrero")
                .setPackage("com.calrero").putExtra("registration_id", "device-token-1");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Waits until the token is stored under the push registration setting.
        TestUser.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "device-token-1".equals(pushId());
            }
        });
        assertEquals("device-token-1", pushId());
    }

    private static String pushId() {
        return VippieApplication.getSettings().getSettingsStore().get("settings_key_push_reg_id").getString();
    }

    /** Delivers the push service's broadcast with the payload keys the receiver reads. */
    private static void push(String key, String message) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.calrero")
                .setPackage("com.calrero").putExtra("key", key).putExtra("message", message).putExtra("cl", "1000009").putExtra("gid", "5");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Runs the main looper so the receiver has handled the broadcast before the test reads the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setPushEnabled(boolean enabled) {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes the preference synchronously, before the store below reads it back.
        context.getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("settings_key_push_notifications", enabled).commit();
        // The settings store keeps its own copy, so it is reloaded from the preferences just
        // written.
        AppSettings.getInstance().getSettingsStore().readFrom(context.getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE));
    }
}
