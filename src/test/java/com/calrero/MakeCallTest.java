/*
 * Robolectric tests that place calls through VippieApplication after TestUser signs in and
 * registers, then check the call the SIP manager starts, or the dialog, toast or screen shown
 * instead. Tests that change call settings write the preferences and have the settings store read
 * them again before calling.
 */
package com.calrero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.calrero.dialer.CallTypeChooseActivity;
import com.calrero.settings.AppSettings;
import com.calrero.tabs.TabsFragmentActivity;
import com.voipswitch.sip.Call;
import com.voipswitch.sip.SipUri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A call placed from anywhere through VippieApplication's call entry points. */
@RunWith(RobolectricTestRunner.class)
public class MakeCallTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // the app's own exit stops the engine
        TestUser.exit();
    }

    @Test
    public void callFromAContactGoesToTheNumberOnTheProxy() throws Exception {
        TestUser.signInAndRegister();
        // Mode 1 is passed; the test expects the spaces stripped from the number and the URI's own
        // host replaced by the proxy at 127.0.0.1.
        VippieApplication.handleUri(app, SipUri.create("+44 20 1234 5601", "elsewhere.example", "Bob", null), 1);
        Call call = TestUser.waitForCall();
        assertEquals("+442012345601", call.getUri().getUser());
        assertEquals("127.0.0.1", call.getUri().getHost());
        assertEquals(1, call.getMode());
    }

    @Test
    public void numberOfAnAppUserIsCalledAtTheUsersLogin() throws Exception {
        TestUser.signInAndRegister();
        ContentValues row = new ContentValues();
        row.put("phone_number", "4420123457");
        row.put("vippie_number", "1000123");
        // A vippie_numbers row maps a phone number to an app user's number, which makeCall is
        // expected to dial instead.
        DatabaseHelper.getDatabase().insert("vippie_numbers", null, row);
        VippieApplication.makeCall(app, SipUri.create("4420123457", null, null, null), true);
        assertEquals("1000123", TestUser.waitForCall().getUri().getUser());
    }

    @Test
    public void callModeZeroAsksForAudioOrVideo() throws Exception {
        TestUser.signInAndRegister();
        // Default call mode 0 gives no preset: makeCall shows a dialog and places nothing until a
        // choice, and the video button gives mode 2.
        settings().edit().putString("settings_key_default_call", "0").commit();
        AppSettings.getInstance().getSettingsStore().readFrom(settings());
        VippieApplication.makeCall(app, SipUri.create("4420123458", null, null, null), true);
        assertNull(VippieApplication.getSipManager().getActiveCall());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.callmode_dialog_video).performClick();
        assertEquals(2, TestUser.waitForCall().getMode());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void callWhileNotRegisteredIsRefusedWithAMessage() {
        // Without sign-in the call is refused; idle runs due main-thread work before the toast is
        // read.
        VippieApplication.makeCall(app, SipUri.create("4420123456", null, null, null), true);
        idle();
        assertEquals(app.getString(R.string.regstate_default_error), ShadowToast.getTextOfLatestToast());
        assertNull(VippieApplication.getSipManager().getActiveCall());
    }

    @Test
    public void callThroughOnAsksForTheCallType() throws Exception {
        TestUser.signInAndRegister();
        // With call-through on, handleUri opens CallTypeChooseActivity with the number as
        // "sip:4420123456" and places no call.
        settings().edit().putBoolean("settings_key_callthru_enabled", true).commit();
        AppSettings.getInstance().getSettingsStore().readFrom(settings());
        VippieApplication.handleUri(app, SipUri.create("4420123456", null, null, null), 1);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CallTypeChooseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sip:4420123456", next.getStringExtra("EXTRA_NUMBER"));
        assertNull(VippieApplication.getSipManager().getActiveCall());
    }

    @Test
    public void aTelLinkTappedElsewhereCallsItsNumber() throws Exception {
        TestUser.signInAndRegister();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:2125550123"));
        // setup takes the screen through its start, where the tel link's number, the part after
        // "tel:", is expected to be dialled.
        Robolectric.buildActivity(TabsFragmentActivity.class, link).setup();
        assertEquals("2125550123", TestUser.waitForCall().getUri().getUser());
    }

    @Test
    public void aTelLinkWithoutANumberAsksForOne() throws Exception {
        TestUser.signInAndRegister();
        // "tel:" carries an empty number, so SipUri.parse gives null and the empty-number toast is
        // shown.
        Robolectric.buildActivity(TabsFragmentActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"))).setup();
        assertEquals(app.getString(R.string.empty_number_error), ShadowToast.getTextOfLatestToast());
    }

    private SharedPreferences settings() {
        return app.getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 100 ms of the test clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
