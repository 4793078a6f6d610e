/*
 * Drives the settings screen under Robolectric. It checks that the screen shows stored values,
 * that a click changes a value and the UI that depends on it, and that pausing the screen saves
 * the change. The first test also checks the server settings derived from the server URL. The
 * second test picks the default call type from its list dialog and checks the call mode that is
 * saved.
 */
package com.calrero.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import com.calrero.TestServer;
import com.calrero.VippieApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** The screen shows the stored values, a click changes one, and leaving the screen saves it. */
    @Test
    public void showsStoredSettingsAndSavesTheChangeWithTheServerSettings() {
        TestServer.pointAt("http://127.0.0.1:1");
        SettingsStore store = VippieApplication.getSettings().getSettingsStore();
        store.get("settings_use_vippie_ringtone").setBoolean(false);
        // Saved before the screen is built, so that the screen loads false from the store.
        store.save();

        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        CheckBoxPreference own = (CheckBoxPreference) activity.findPreference("settings_use_vippie_ringtone");
        assertFalse(own.isChecked());
        // The ringtone chooser is enabled while the app's own ringtone is off.
        assertTrue(activity.findPreference("settings_key_ringtone").isEnabled());

        own.performClick(activity.getPreferenceScreen());
        // The app's own ringtone replaces the chosen one, so the chooser is off.
        assertFalse(activity.findPreference("settings_key_ringtone").isEnabled());
        // Pausing is what saves; every assert below reads what that pause wrote.
        controller.pause();

        assertTrue(store.get("settings_use_vippie_ringtone").getBoolean());
        assertEquals("http://127.0.0.1:1", VippieApplication.getSettings().getServerUrl());
        assertEquals("127.0.0.1", store.get(AppSettings.SIP_SERVER).getString());
        assertEquals("http://127.0.0.1:1/burn_code.php", store.get(AppSettings.VOUCHER_URL).getString());
        // The value has reached the shared preferences file as well as the store.
        assertTrue(VippieApplication.getAppContext().getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean("settings_use_vippie_ringtone", false));
    }

    /** The default call type is chosen on the screen; "Ask each time" is the call mode that asks audio or video. */
    @Test
    public void defaultCallTypeIsChosenAndKept() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        ListPreference callType = (ListPreference) activity.findPreference("settings_key_default_call");
        // With nothing chosen, the summary shows "Audio".
        assertEquals("Audio", callType.getSummary());
        callType.performClick(activity.getPreferenceScreen());
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        // Position 0 of the list is "Ask each time", as the summary checked below shows.
        choices.getListView().performItemClick(null, 0, 0);
        choices.dismiss(); // what the dismissal the list posts to the dialog's window does
        // Runs what the click and the dismissal posted to the main looper, before the summary is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ask each time", callType.getSummary());
        controller.pause();
        // "Ask each time" is saved as call mode 0.
        assertEquals(0, VippieApplication.getSettings().getCallMode());
    }
}
