/*
 * Takes a signed-in user through setting a phone number from the profile screen. Tapping the
 * number opens the change-number panel. The number is entered and a call requested, and the code
 * is read from what the test server prints. Sending the code closes the panel. The profile then
 * shows the number with a plus sign, the settings keep it without one, and the server's register
 * endpoint must give back the login the app stored.
 */
package com.calrero.registration.flow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.TestServer;
import com.calrero.TestUser;
import com.calrero.VippieApplication;
import com.calrero.features.profile.MyProfileActivity;
import com.calrero.server.AppServer;
import com.calrero.ui.dialog.RegistrationDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A signed-in user sets a phone number from the profile screen (/spn.ashx, steps 1 and 2). */
@RunWith(RobolectricTestRunner.class)
public class ChangeNumberTest {
	private AppServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void setsANewNumberFromTheProfile() throws Exception {
		TestUser.signIn(TestUser.accountById(server, "alice", "secret1"));
		MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();

		activity.findViewById(R.id.profile_your_number_val).performClick();
		idle();
		ChangeNumberFragment panel = (ChangeNumberFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(ChangeNumberFragment.class.getSimpleName());
		panel.phoneNumberField.setText("2025550123");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped for a buffer so the printed code can be read; the finally block
		// restores the console even if a step throws.
		System.setOut(new PrintStream(printed, true));
		try {
			panel.registerButton.performClick();
			((RegistrationDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
			// Country code 1 goes in front of the typed 2025550123, so the line searched for names
			// 12025550123; the matcher is reset against all output printed so far on each pass.
			Matcher code = Pattern.compile("Call code for 12025550123: (\\d{4})").matcher("");
			// Up to 500 rounds of about 20 ms, roughly ten seconds, before code.group would be
			// reached without a match.
			for (int i = 0; i < 500 && !(code = code.reset(printed.toString())).find(); i++) {
				idle();
			}
			panel.verificationCodeField.setText(code.group(1));
		} finally {
			System.setOut(out);
		}
		panel.sendCodeButton.performClick();
		for (int i = 0; i < 500 && panel.isAdded(); i++) {
			idle();
		}

		assertEquals("+12025550123", ((TextView) activity.findViewById(R.id.profile_your_number_val)).getText().toString());
		assertEquals("12025550123", VippieApplication.getSettings().getPhoneNumber());
		// Posting the same number with the panel's device id must return, under "l", the user name
		// the app saved.
		assertEquals(VippieApplication.getSettings().getUserName(),
				new JSONObject(TestServer.post(server, "/register.ashx", "cc=1&pn=12025550123&code=0&udid=" + panel.deviceId)).getString("l"));
	}

	/**
	 * Sleeps so background work can post its results, then runs every task queued on the paused
	 * main looper.
	 */
	private static void idle() throws InterruptedException {
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
