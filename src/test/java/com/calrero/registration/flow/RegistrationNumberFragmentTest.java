/*
 * Tests the phone-number registration screen against a local test server. Helpers walk from Main
 * through BeginActivity to the number fragment. One helper requests a code and reads it back from
 * the server. Another sends a code and waits for a toast or a started activity. The tests cover a
 * full sign-up that reaches the tabs, a wrong code followed by the right one, the dialogs'
 * wording, signing up again after the account is removed, country detection from international
 * numbers, and number normalisation.
 */
package com.calrero.registration.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrero.Main;
import com.calrero.R;
import com.calrero.TestServer;
import com.calrero.TestUser;
import com.calrero.VippieApplication;
import com.calrero.registration.BeginActivity;
import com.calrero.registration.fragment.RegistrationActivity;
import com.calrero.server.AppServer;
import com.calrero.settings.SettingsActivity;
import com.calrero.settings.SettingsStore;
import com.calrero.tabs.TabsFragmentActivity;
import com.calrero.ui.dialog.RegistrationDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RegistrationNumberFragmentTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Main (intro seen, nobody signed in) → BeginActivity → the registration screen's number fragment. */
    private RegistrationNumberFragment openRegistration() {
        SettingsStore store = VippieApplication.getSettings().getSettingsStore();
        // The intro is marked seen and saved so that Main is expected to go on to BeginActivity
        // rather than the intro.
        store.get("was_intro").setBoolean(true);
        store.save();
        Activity main = Robolectric.buildActivity(Main.class).setup().get();
        // Robolectric records started activities without launching them, so each next intent is
        // built into its activity by hand to follow the chain.
        Intent begin = shadowOf(main).getNextStartedActivity();
        Activity beginActivity = Robolectric.buildActivity(BeginActivity.class, begin).setup().get();
        Intent registration = shadowOf(beginActivity).getNextStartedActivity();
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class, registration).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RegistrationNumberFragment) {
                return (RegistrationNumberFragment) f;
            }
        }
        throw new AssertionError("no number fragment");
    }

    /** Types the number, presses next and confirms the dialog; returns the code the server sent. */
    private String requestCode(RegistrationNumberFragment f, String number) throws Exception {
        f.phoneNumberField.setText(number);
        f.registerButton.performClick();
        ((RegistrationDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        // The verification row becoming visible marks that the server accepted the request; the
        // wait stops after 250 rounds of 20 ms.
        for (int i = 0; i < 250 && f.verificationRow.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server is asked for the code by country code followed by the normalized number, for
        // example "1" and "2125550100" give "12125550100".
        return server.codeFor(f.getCountryCode() + f.getNormalizedNumber());
    }

    /** Sends the code and waits for the answer: a message or the next screen. */
    private void enterCode(RegistrationNumberFragment f, String code) throws Exception {
        // The toast count is taken before sending, so only a new toast or a newly started activity
        // ends the wait.
        int toasts = ShadowToast.shownToastCount();
        f.verificationCodeField.setText(code);
        f.sendCodeButton.performClick();
        for (int i = 0; i < 250 && ShadowToast.shownToastCount() == toasts
                && shadowOf(f.getActivity()).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void registersNumberWithServerCodeAndOpensTabs() throws Exception {
        RegistrationNumberFragment f = openRegistration();
        String code = requestCode(f, "212 555 0100");
        assertNotNull(code);
        assertTrue(f.sendCodeButton.isShown());

        enterCode(f, code);

        Intent next = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(TabsFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(VippieApplication.getSettings().isLoggedIn());
        // The stored user name is the full number with its country code and no plus sign.
        assertEquals("12125550100", VippieApplication.getSettings().getSettingsStore()
                .get("settings_key_registration_username").getString());
        // a second start goes straight to the tabs screen
        Activity again = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(TabsFragmentActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsWrongCodeMessageAndTheRightCodeCanBeSentAfter() throws Exception {
        RegistrationNumberFragment f = openRegistration();
        String code = requestCode(f, "212 555 0101");

        // Picks whichever of 1111 and 2222 differs from the real code, so the code sent is always
        // wrong.
        enterCode(f, code.equals("1111") ? "2222" : "1111");

        assertEquals(f.getString(R.string.registration_wrong_authorisation_code), ShadowToast.getTextOfLatestToast());
        assertTrue(!VippieApplication.getSettings().isLoggedIn());
        // The send button must be enabled again after the refusal so that the right code can still
        // be sent.
        assertTrue(f.sendCodeButton.isEnabled());
        enterCode(f, code);
        assertTrue(VippieApplication.getSettings().isLoggedIn());
    }

    /** The confirm dialogs say how the code comes; the code help offers to write to support. */
    @Test
    public void dialogsSayWhatTheyDo() {
        RegistrationNumberFragment f = openRegistration();
        f.phoneNumberField.setText("212 555 0102");
        f.registerButton.performClick();
        // In each confirm dialog the wording is the first child of the row holding the number; the
        // next button's dialog offers the code by call and the never-got-code dialog offers it by
        // SMS.
        assertEquals(f.getString(R.string.registration_code_by_call), wordsAbove(R.id.registration_dialog_sms_number));
        f.neverGetCodeLabel.performClick();
        assertEquals(f.getString(R.string.registration_code_by_sms), wordsAbove(R.id.registration_dialog_callback_number));
        f.getView().findViewById(R.id.registration_help_code).performClick();
        assertEquals(f.getString(R.string.registration_support_email), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.registration_dialog_support_email)).getText().toString());
    }

    /**
     * Reads the first child of the given view's parent in the latest dialog, which holds the text
     * only if that row keeps its wording first.
     */
    private static String wordsAbove(int number) {
        View row = ShadowDialog.getLatestDialog().findViewById(number);
        return ((TextView) ((ViewGroup) row.getParent()).getChildAt(0)).getText().toString();
    }

    /** Once the account is removed in the settings, registering again still reaches the app's server. */
    @Test
    public void registersAgainAfterTheAccountIsRemoved() throws Exception {
        TestUser.signIn(server, "12125550103");
        VippieApplication.initialize();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Preference remove = settings.findPreference("settings_deactivate_acount");
        // The preference's click listener is invoked directly, and the alert's positive button
        // then confirms the removal.
        remove.getOnPreferenceClickListener().onPreferenceClick(remove);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The removal is not finished when the click returns, so the test polls until the app no
        // longer reports a login.
        TestUser.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !VippieApplication.getSettings().isLoggedIn();
            }
        });
        assertNotNull(requestCode(openRegistration(), "212 555 0103"));
    }

    @Test
    public void internationalNumberSelectsItsCountry() throws Exception {
        RegistrationNumberFragment f = openRegistration();
        f.phoneNumberField.setText("+44 20 7946 0000");
        f.registerButton.performClick();

        assertEquals("44", f.getCountryCode());
        // The leading +44 picks the country; the full number is the plus sign and code, a space,
        // and the digits with their spaces removed.
        assertEquals("+44 2079460000", f.getFullPhoneNumber());
        // a country code shared by several countries, with spaces after it
        f.phoneNumberField.setText("+7 912 345 67 89");
        f.registerButton.performClick();
        // Only the code itself is checked, not which of the countries sharing it was chosen.
        assertEquals("7", f.getCountryCode());
    }

    @Test
    public void normalisesPrefixesAndKeepsSpecialCountryCodes() {
        // A national trunk zero, a 00 prefix and an 011 prefix are stripped along with the
        // matching country code, but for code 7 the result keeps the 7 in front: 79123456789.
        assertEquals("2079460000", RegistrationNumberFragment.normalizeNumber("020 7946 0000", "44"));
        assertEquals("2079460000", RegistrationNumberFragment.normalizeNumber("0044 20 7946 0000", "44"));
        assertEquals("2125550100", RegistrationNumberFragment.normalizeNumber("011 1 212 555 0100", "1"));
        assertEquals("79123456789", RegistrationNumberFragment.normalizeNumber("+7 912 345 67 89", "7"));
    }
}
