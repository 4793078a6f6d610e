package com.calrero.registration.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calrero.Main;
import com.calrero.R;
import com.calrero.TestServer;
import com.calrero.VippieApplication;
import com.calrero.registration.BeginActivity;
import com.calrero.registration.fragment.RegistrationActivity;
import com.calrero.server.AppServer;
import com.calrero.settings.SettingsStore;
import com.calrero.tabs.TabsFragmentActivity;
import com.calrero.ui.dialog.RegistrationDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        store.get("was_intro").setBoolean(true);
        store.save();
        Activity main = Robolectric.buildActivity(Main.class).setup().get();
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
        for (int i = 0; i < 250 && f.verificationRow.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return server.codeFor(f.getCountryCode() + f.getNormalizedNumber());
    }

    /** Sends the code and waits for the answer: a message or the next screen. */
    private void enterCode(RegistrationNumberFragment f, String code) throws Exception {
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

        enterCode(f, code.equals("1111") ? "2222" : "1111");

        assertEquals(f.getString(R.string.registration_wrong_authorisation_code), ShadowToast.getTextOfLatestToast());
        assertTrue(!VippieApplication.getSettings().isLoggedIn());
        assertTrue(f.sendCodeButton.isEnabled());
        enterCode(f, code);
        assertTrue(VippieApplication.getSettings().isLoggedIn());
    }

    @Test
    public void internationalNumberSelectsItsCountry() throws Exception {
        RegistrationNumberFragment f = openRegistration();
        f.phoneNumberField.setText("+44 20 7946 0000");
        f.registerButton.performClick();

        assertEquals("44", f.getCountryCode());
        assertEquals("+44 2079460000", f.getFullPhoneNumber());
    }

    @Test
    public void normalisesPrefixesAndKeepsSpecialCountryCodes() {
        assertEquals("2079460000", RegistrationNumberFragment.normalizeNumber("020 7946 0000", "44"));
        assertEquals("2079460000", RegistrationNumberFragment.normalizeNumber("0044 20 7946 0000", "44"));
        assertEquals("2125550100", RegistrationNumberFragment.normalizeNumber("011 1 212 555 0100", "1"));
        assertEquals("79123456789", RegistrationNumberFragment.normalizeNumber("+7 912 345 67 89", "7"));
    }
}
