/*
 * Checks the settings screen's two account entries, log out and remove the account, against a test
 * server that is started before and stopped after each test. Each test confirms an entry's dialog
 * through confirm and then waits for what the app does after the server answers: either a started
 * activity or a toast. Storing a wrong password first makes the server refuse, so the failure
 * paths can be checked. The waits poll with idle, which sleeps real time and then runs the main
 * looper.
 */
package com.calrero.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;

import com.calrero.Main;
import com.calrero.R;
import com.calrero.TestServer;
import com.calrero.TestUser;
import com.calrero.VippieApplication;
import com.calrero.registration.BeginActivity;
import com.calrero.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9 and 10: log out, and remove the account, from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
	/**
	 * Started fresh in setUp and stopped in tearDown, so no account state carries over from one
	 * test to the next.
	 */
	private AppServer server;
	private ActivityController<SettingsActivity> controller;
	private SettingsActivity activity;

	@Before
	public void setUp() throws Exception {
		// The server runs before the sign-in, because the account is looked up on it.
		server = TestServer.start();
		TestUser.signIn(TestUser.accountById(server, "alice", "secret1"));
		// Initialized after the sign-in and before the screen is built, so the screen starts
		// signed in.
		VippieApplication.initialize();
		// setup() runs the activity through create, start and resume, so its preferences can be
		// found at once.
		controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void logsOutAndReturnsToSignIn() throws Exception {
		// The result is polled for, not read at once, because the activity start only comes after
		// the server has answered.
		confirm("settings_logout_acount");
		Intent next = waitForStartedActivity();

		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy(); // leaving the screen must not bring the password back
		// Read only after the screen is destroyed, so that the check covers anything that screen
		// writes while it closes.
		assertFalse(VippieApplication.getSettings().isLoggedIn());
		// Main is built with the same intent the app sent, and with nobody signed in it moves on
		// to the registration start screen.
		Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		assertEquals(BeginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void staysSignedInWhenThePushServerRefusesTheLogout() throws Exception {
		// The stored password no longer matches the server's, so the server refuses the logout.
		VippieApplication.getSettings().getSettingsStore().get("settings_key_password").set("wrong");
		confirm("settings_logout_acount");
		waitForToast();

		assertEquals(activity.getString(R.string.settings_logout_abort_msg), ShadowToast.getTextOfLatestToast());
		assertTrue(VippieApplication.getSettings().isLoggedIn());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void removesTheAccountAndItsData() throws Exception {
		confirm("settings_deactivate_acount");
		Intent next = waitForStartedActivity();

		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		// Removing the account clears the stored user name to an empty string.
		assertEquals("", VippieApplication.getSettings().getUserName());
		// The old credentials now get "400" from the server, so the account is gone there too.
		assertEquals("400", TestServer.post(server, "/authorize.ashx", "un=alice&up=secret1"));
	}

	@Test
	public void keepsTheAccountWhenTheServerRefusesTheRemoval() throws Exception {
		VippieApplication.getSettings().getSettingsStore().get("settings_key_password").set("wrong");
		confirm("settings_deactivate_acount");
		waitForToast();

		assertEquals(activity.getString(R.string.regstate_default_error), ShadowToast.getTextOfLatestToast());
		// No activity was started, so the user stays on the settings screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// An answer that begins with '{', not the "400" that follows a removal, shows the account
		// still signs in.
		assertEquals('{', TestServer.post(server, "/authorize.ashx", "un=alice&up=secret1").charAt(0));
	}

	/**
	 * Calls the preference's click listener directly and then presses the positive button of the
	 * newest dialog; it needs that listener to have shown an AlertDialog.
	 */
	private void confirm(String key) {
		Preference item = activity.findPreference(key);
		item.getOnPreferenceClickListener().onPreferenceClick(item);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Stops at the first new toast, or after 500 rounds of about 20 ms; on a timeout it returns
	 * quietly and the test's own asserts report the failure.
	 */
	private static void waitForToast() throws InterruptedException {
		int shown = ShadowToast.shownToastCount();
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() == shown; i++) {
			idle();
		}
	}

	/**
	 * Returns null if nothing was started within 500 rounds.
	 */
	private static Intent waitForStartedActivity() throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < 500 && next == null; i++) {
			idle();
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return next;
	}

	/**
	 * The sleep gives the background threads that talk to the server real time, and then the main
	 * looper runs whatever they posted.
	 */
	private static void idle() throws InterruptedException {
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
