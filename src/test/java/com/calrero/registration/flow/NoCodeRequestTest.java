package com.calrero.registration.flow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.TestServer;
import com.calrero.registration.fragment.RegistrationActivity;
import com.calrero.server.AppServer;
import com.calrero.ui.dialog.RegistrationDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * After the code was asked for by call, "I never got the code" asks for an e-mail address
 * and sends it with the number to /nc.ashx.
 */
@RunWith(RobolectricTestRunner.class)
public class NoCodeRequestTest {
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
	public void asksForContactAfterTheCodeWasRequested() throws Exception {
		RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class,
				RegistrationActivity.startOnSignUpTab(new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class)))
				.setup().get();
		RegistrationNumberFragment page = numberPage(activity);
		page.phoneNumberField.setText("2025550123");

		page.registerButton.performClick();
		confirmLatestDialog(); // call me with the code
		waitForToast();
		assertEquals(activity.getString(R.string.registration_callback_started), ShadowToast.getTextOfLatestToast());
		assertEquals("I never got the code", page.neverGetCodeLabel.getText().toString());
		page.neverGetCodeLabel.performClick();
		confirmLatestDialog(); // then send it by SMS: the call was asked for already, so the e-mail dialog opens
		// codeRequested turning true signals that the request finished, so the e-mail dialog is by
		// then the latest dialog.
		for (int i = 0; i < 500 && !page.codeRequested; i++) {
			idle();
		}
		RegistrationDialog noCode = (RegistrationDialog) ShadowDialog.getLatestDialog();
		((TextView) noCode.findViewById(R.id.registration_dialog_nocode_email)).setText("me@example.com");
		noCode.positiveButton.performClick();
		waitForToast();
		assertEquals(activity.getString(R.string.registration_we_will_get), ShadowToast.getTextOfLatestToast());
	}

	private static void confirmLatestDialog() {
		((RegistrationDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
	}

	/**
	 * Toasts are counted before waiting, so one already shown does not end the wait; after 500
	 * rounds it gives up and leaves the next assertion to fail.
	 */
	private static void waitForToast() throws InterruptedException {
		int shown = ShadowToast.shownToastCount();
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() == shown; i++) {
			idle();
		}
	}

	private static void idle() throws InterruptedException {
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Finds the number page by type among the attached fragments and fails the test at once if
	 * none is attached.
	 */
	private static RegistrationNumberFragment numberPage(RegistrationActivity activity) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof RegistrationNumberFragment) return (RegistrationNumberFragment) f;
		}
		throw new AssertionError("the number page is not shown");
	}
}
