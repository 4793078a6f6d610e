/*
 * Robolectric tests of the profile screens and the dialogs they open, run against a test server.
 * setUp starts the server and creates and signs in a user with the id "alice". The login and
 * password from that sign-in are later used to read the stored profile straight from the server.
 * Edits are made through the real views. The tests then hand DetailsActivity or
 * UserDidNumberActivity results back to MyProfileActivity and tear it down, and only after that do
 * they check the saved profile through profile(). Server work is awaited with idle(), which sleeps
 * briefly between runs of the main looper, since many answers arrive from other threads.
 */
package com.calrero.features.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.ToggleButton;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.TestServer;
import com.calrero.TestUser;
import com.calrero.VippieApplication;
import com.calrero.server.AppServer;
import com.calrero.settings.AppSettings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {
    /**
     * Set by signIn and read by profile(), url and the avatar path, so they always belong to the
     * last account signed in.
     */
    private AppServer server;
    private String login, password;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Every test starts signed in as alice, whose password is "pwalice" because signIn builds
        // it from the user id.
        signIn("alice", "alice@example.com");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheProfileAndSavesTheEditedEmail() throws Exception {
        ActivityController<MyProfileActivity> c = Robolectric.buildActivity(MyProfileActivity.class).setup();
        MyProfileActivity a = c.get();
        idle();
        assertEquals("alice", text(a, R.id.profile_vippie_id_val));
        assertEquals("alice@example.com", text(a, R.id.profile_email_val));

        // Tapping the email value opens the shared single-field dialog, the same layout the user
        // id dialog uses.
        a.findViewById(R.id.profile_email_val).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.set_vippie_id_et)).setText("alice@example.org");
        d.findViewById(R.id.set_vippie_id_ok_btn).performClick();
        // The test reads the saved email only after the activity has been paused, stopped and
        // destroyed and the looper has run, which is the point at which the new email is on the
        // server.
        c.pause().stop().destroy();
        idle();
        assertEquals("alice@example.org", profile().getString("em"));
    }

    @Test
    public void savesTheDetailsWithoutAnUnsetBirthday() throws Exception {
        ActivityController<MyProfileActivity> c = Robolectric.buildActivity(MyProfileActivity.class).setup();
        idle();
        // The details section opens DetailsActivity, and its Intent is captured so the result can
        // later be delivered back to the same request.
        c.get().findViewById(R.id.profile_details_section).performClick();
        Intent open = shadowOf(c.get()).getNextStartedActivity();
        ActivityController<DetailsActivity> details = Robolectric.buildActivity(DetailsActivity.class, open).setup();
        DetailsActivity d = details.get();
        ((EditText) d.findViewById(R.id.profile_first_name_val)).setText("Alice");
        ((EditText) d.findViewById(R.id.profile_city_val)).setText("Berlin");
        Spinner countries = (Spinner) d.findViewById(R.id.details_country_spiner);
        // Selects the entry whose label contains "[DE]", and because the loop does not stop at the
        // first match, the last such entry wins.
        for (int i = 0; i < countries.getCount(); i++) {
            if (countries.getItemAtPosition(i).toString().contains("[DE]")) {
                countries.setSelection(i);
            }
        }
        idle();
        d.finish();
        // Delivering DetailsActivity's result intent is how the edited details reach the profile
        // screen before it is torn down and saves.
        shadowOf(c.get()).receiveResult(open, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        c.pause().stop().destroy();
        idle();
        JSONObject saved = profile();
        assertEquals("Alice", saved.getString("fn"));
        assertEquals("Berlin", saved.getString("ci"));
        assertEquals("DE", saved.getString("co"));
        // A birthday that was never picked is stored as an empty string, not left out.
        assertEquals("", saved.getString("bd"));
    }

    @Test
    public void choosesTheSexInItsPopup() throws Exception {
        ActivityController<MyProfileActivity> c = Robolectric.buildActivity(MyProfileActivity.class).setup();
        idle();
        c.get().findViewById(R.id.profile_details_section).performClick();
        Intent open = shadowOf(c.get()).getNextStartedActivity();
        DetailsActivity d = Robolectric.buildActivity(DetailsActivity.class, open).setup().get();
        // Tapping the sex value must open the popup, and choosing male must close it and show the
        // male label in the field.
        d.findViewById(R.id.profile_sex_val).performClick();
        assertTrue(d.sexPopup.isShowing());
        d.sexPopup.getContentView().findViewById(R.id.profile_sex_m).performClick();
        assertFalse(d.sexPopup.isShowing());
        assertEquals(d.getString(R.string.profile_sex_male), text(d, R.id.profile_sex_val));
        saveDetails(c, open, d);
        assertEquals("m", profile().getString("sx"));
    }

    @Test
    public void setsAndClearsTheBirthdayInTheDatePicker() throws Exception {
        ActivityController<MyProfileActivity> c = Robolectric.buildActivity(MyProfileActivity.class).setup();
        idle();
        c.get().findViewById(R.id.profile_details_section).performClick();
        Intent open = shadowOf(c.get()).getNextStartedActivity();
        DetailsActivity d = Robolectric.buildActivity(DetailsActivity.class, open).setup().get();
        // DatePicker months count from zero, so the later call with 1985, 0, 2 is saved as
        // "1985-01-02".
        pickBirthday(d, 1990, 4, 17, DialogInterface.BUTTON_POSITIVE);
        assertFalse(text(d, R.id.profile_birthday_val).isEmpty());
        // Pressing the negative button of the picker clears the birthday field instead of keeping
        // the picked date.
        pickBirthday(d, 1990, 4, 17, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", text(d, R.id.profile_birthday_val));
        pickBirthday(d, 1985, 0, 2, DialogInterface.BUTTON_POSITIVE);
        saveDetails(c, open, d);
        assertEquals("1985-01-02", profile().getString("bd"));
    }

    @Test
    public void showsTheServersProfileErrors() throws Exception {
        // The test signs in as a second account, so setting alice's email is refused because
        // another account already uses it.
        signIn("bob", "bob@example.com");
        MyProfileActivity a = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        idle();
        a.userProfile.setEmail("alice@example.com"); // /pd.ashx 409
        new SaveProfileTask(a).execute();
        idle();
        assertEquals(a.getString(R.string.profile_error_email_used), ShadowToast.getTextOfLatestToast());
        // "bob@" is malformed, so the server refuses it with a different error, and that error
        // maps to a different toast.
        a.userProfile.setEmail("bob@"); // /pd.ashx 410
        new SaveProfileTask(a).execute();
        idle();
        assertEquals(a.getString(R.string.profile_error_email_wrong), ShadowToast.getTextOfLatestToast());

        // Choosing "alice" as bob's user id is refused, and the refusal is shown in the dialog's
        // hint instead of a toast.
        a.showVippieIdDialog(); // /un.ashx 408
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.set_vippie_id_et)).setText("alice");
        d.findViewById(R.id.set_vippie_id_ok_btn).performClick();
        idle();
        assertEquals(a.getString(R.string.set_username_already_in_use_please_choose_another),
                ((TextView) d.findViewById(R.id.set_vippie_id_hint)).getText().toString());
    }

    @Test
    public void inputChecksOfTheDialogsShowTheirMessages() throws Exception {
        MyProfileActivity a = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        idle();
        a.showVippieIdDialog();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.set_vippie_id_et)).setText("1abc");
        assertEquals(a.getString(R.string.registration_username_incorect),
                ((TextView) d.findViewById(R.id.set_vippie_id_hint)).getText().toString());
        assertFalse(d.findViewById(R.id.set_vippie_id_ok_btn).isEnabled());

        a.findViewById(R.id.profile_email_val).performClick();
        d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.set_vippie_id_et)).setText("alice@");
        assertEquals(a.getString(R.string.my_profile_set_email_error),
                ((TextView) d.findViewById(R.id.set_vippie_id_hint)).getText().toString());
        assertFalse(d.findViewById(R.id.set_vippie_id_ok_btn).isEnabled());

        // Each change in this sequence replaces the previous password dialog, and passwordHint
        // reads the latest dialog.
        changePassword(a, "", "Newpass1", "Newpass1");
        assertEquals(a.getString(R.string.please_enter_your_old_password), passwordHint());
        changePassword(a, "pwalice", "Newpass1", "Newpass2");
        assertEquals(a.getString(R.string.new_passwords_mismatch), passwordHint());
        changePassword(a, "pwalice", "abcdefgh", "abcdefgh"); // long enough, but no capital letter or digit
        assertEquals("The password must have at least 6 characters, with a capital letter, a small letter and a digit",
                passwordHint());
    }

    @Test
    public void changesTheWebPassword() throws Exception {
        MyProfileActivity a = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        idle();
        // The password field shows six asterisks when the server reports that a web password is
        // set.
        assertEquals("******", text(a, R.id.profile_password_val)); // /scp.ashx 437: set
        // A wrong old password is refused by the server, which produces the wrong-password toast.
        changePassword(a, "wrong1", "Newpass1");
        assertEquals(a.getString(R.string.password_wrong_old_pass), ShadowToast.getTextOfLatestToast());
        changePassword(a, "pwalice", "Newpass1");
        assertEquals(a.getString(R.string.password_changed), ShadowToast.getTextOfLatestToast());
        // Authorizing with the new password must now return a JSON object, so the change really
        // reached the server.
        assertTrue(TestServer.post(server, "/authorize.ashx", "un=alice&up=Newpass1").startsWith("{"));
    }

    @Test
    public void uploadsTheCroppedAvatar() throws Exception {
        // A 400x400 JPEG is written where the crop screen leaves its output, so the upload path
        // can run without the crop screen.
        File cropped = new File("/sdcard/SpaceVoIP/avatars/VippieCropTemp.jpg"); // where the crop screen writes
        cropped.getParentFile().mkdirs(); // as the app's start screen does
        OutputStream out = new FileOutputStream(cropped);
        Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        MyProfileActivity a = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        idle();
        // The crop result is delivered straight to onActivityResult with the file's Uri.
        a.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cropped)));
        idle();

        HttpURLConnection get = (HttpURLConnection) new URL(url("/avatar.ashx?u=" + login)).openConnection();
        // The server returns the uploaded avatar for this login, and its width must still be 400.
        assertEquals(400, BitmapFactory.decodeStream(get.getInputStream()).getWidth());
        assertTrue(VippieApplication.getSettings().getAvatar().length() > 3);
        assertTrue(((ImageView) a.findViewById(R.id.avatar_image)).getDrawable() instanceof BitmapDrawable);
        // After the upload the temporary crop file must be gone, and the line below removes the
        // avatar copy the app keeps.
        assertFalse(cropped.exists());
        new File("/sdcard/SpaceVoIP/avatars/" + login + "av.jpg").delete();
    }

    @Test
    public void choosesTheCallerIdAndSharesTheNumber() throws Exception {
        // A phone number is stored as the registration username so that the caller ID screen
        // offers it as a choice.
        AppSettings.getInstance().getSettingsStore().get("settings_key_registration_username").set("4915112345");
        ActivityController<MyProfileActivity> c = Robolectric.buildActivity(MyProfileActivity.class).setup();
        idle();
        c.get().findViewById(R.id.dids_details_section).performClick();
        Intent open = shadowOf(c.get()).getNextStartedActivity();
        ActivityController<UserDidNumberActivity> dids = Robolectric.buildActivity(UserDidNumberActivity.class, open).setup();
        RadioGroup group = (RadioGroup) ((ViewGroup) dids.get().findViewById(R.id.radiogroup_holder)).getChildAt(0);
        // Two caller ID choices are shown, and the phone number is selected by default.
        assertEquals(2, group.getChildCount());
        assertTrue(((RadioButton) group.getChildAt(0)).isChecked()); // the phone number by default
        ((RadioButton) group.getChildAt(1)).setChecked(true);
        ((ToggleButton) dids.get().findViewById(R.id.profile_share_your_number_checkbox)).setChecked(true);
        dids.get().finish();
        dids.pause().stop().destroy();
        // Changing the caller ID choice leaves the display name as the user id.
        assertEquals("alice", VippieApplication.getSettings().getDisplayName());

        shadowOf(c.get()).receiveResult(open, Activity.RESULT_OK, shadowOf(dids.get()).getResultIntent());
        c.pause().stop().destroy();
        idle();
        // The shared-number toggle is saved to the server as "sp" with the value 1.
        assertEquals(1, profile().getInt("sp"));
    }

    /**
     * Uses the new password as its own confirmation, which is the case where both entries match.
     */
    private void changePassword(MyProfileActivity a, String old, String np) throws Exception {
        changePassword(a, old, np, np);
    }

    /** Taps the birthday, picks the date in the picker and presses one of its buttons. */
    private static void pickBirthday(DetailsActivity d, int year, int month, int day, int button) {
        d.findViewById(R.id.profile_birthday_val).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(year, month, day);
        picker.getButton(button).performClick();
        // Runs the main-thread work the button posted, so the birthday field is updated before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Leaves the details screen and the profile screen, which saves the profile to the server. */
    private void saveDetails(ActivityController<MyProfileActivity> c, Intent open, DetailsActivity d) throws Exception {
        d.finish();
        shadowOf(c.get()).receiveResult(open, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        c.pause().stop().destroy();
        idle();
    }

    private static String passwordHint() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.password_dialog_hint)).getText().toString();
    }

    /**
     * Fills all three fields of a fresh password dialog, taps OK and then waits, so either a hint
     * or a server toast can be checked.
     */
    private void changePassword(MyProfileActivity a, String old, String np, String confirm) throws Exception {
        a.findViewById(R.id.profile_password_val).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.enter_old_password)).setText(old);
        ((EditText) d.findViewById(R.id.enter_password)).setText(np);
        ((EditText) d.findViewById(R.id.confirm_password)).setText(confirm);
        d.findViewById(R.id.password_ok_ib).performClick();
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Thirty rounds of a 20 ms sleep and a looper run give about 600 ms, letting work on other
     * threads finish and its posted results run on the main thread.
     */
    private void idle() throws Exception {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private JSONObject profile() throws Exception {
        // The server's profile answer is URL-encoded, so it is decoded before being parsed as
        // JSON.
        return new JSONObject(URLDecoder.decode(TestServer.post(server, "/profile.ashx", "l=" + login + "&p=" + password), "UTF-8"));
    }

    /** Creates the account on the server replacement by user id and stores it as the app's sign-in does. */
    private void signIn(String un, String em) throws Exception {
        // The password is "pw" followed by the user id, which is why tests use "pwalice" as
        // alice's old password.
        String[] account = TestUser.accountById(server, un, "pw" + un);
        login = account[0];
        password = account[1];
        TestUser.signIn(account);
        // The email is stored on the server through the profile endpoint after sign-in, so the
        // profile screen shows it on opening.
        TestServer.post(server, "/pd.ashx", "l=" + login + "&p=" + password + "&em=" + em);
    }

    /**
     * The server listens on the loopback address, and its port is read from the running instance.
     */
    private String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }
}
