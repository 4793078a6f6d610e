/*
 * Exercises accounts keyed by a user id rather than a phone number, against a local test server.
 * Accounts are seeded by posting to /register.ashx. The login and sign-up fragments are then
 * filled in through their views. Results are read from toasts, started activities and direct calls
 * to /authorize.ashx. The sign-up test captures console output to find the activation link,
 * resolves the link to BeginActivity and follows it into the registration screen, after which
 * authorisation returns a JSON body.
 */
package com.calrero.registration.idaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.TestServer;
import com.calrero.VippieApplication;
import com.calrero.registration.BeginActivity;
import com.calrero.registration.fragment.RegistrationActivity;
import com.calrero.server.AppServer;
import com.calrero.tabs.TabsFragmentActivity;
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

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Jobs 5, 6 and 7: sign in with a user id, sign up with a user id and e-mail, activate from the e-mail link. */
@RunWith(RobolectricTestRunner.class)
public class IdAccountTest {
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
	public void signsInWithUserIdAndPassword() throws Exception {
		// The account is seeded directly on the server, so only the app's login goes through the
		// screen.
		TestServer.post(server, "/register.ashx", "un=alice&up=secret1&em=&code=-3");
		RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		logIn(activity, "alice", "secret1");

		assertEquals(TabsFragmentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The user name the app keeps must equal the "l" field the server returns for the same
		// credentials.
		assertEquals(new org.json.JSONObject(TestServer.post(server, "/authorize.ashx", "un=alice&up=secret1")).getString("l"),
				VippieApplication.getSettings().getUserName());
	}

	@Test
	public void showsTheServersLoginRefusals() throws Exception {
		TestServer.post(server, "/register.ashx", "un=alice&up=secret1&em=&code=-3");
		// bob has an e-mail address but is never activated, which leads to the not-activated
		// refusal below.
		TestServer.post(server, "/register.ashx", "un=bob&up=secret2&em=bob@example.com&code=-3");
		RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();

		logIn(activity, "alice", "wrong");
		assertEquals(activity.getString(R.string.registration_wrong_user_pass), ShadowToast.getTextOfLatestToast());
		logIn(activity, "bob", "secret2");
		assertEquals(activity.getString(R.string.registration_not_activated), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void signsUpWithUserIdAndEmailThenActivatesFromTheLink() throws Exception {
		RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured only while signing up, the step after which the activation link is
		// searched for.
		System.setOut(new PrintStream(printed, true));
		try {
			signUp(activity, "carol", "Secret123", "carol@example.com");
		} finally {
			System.setOut(out);
		}
		((RegistrationDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
		Intent reopen = shadowOf(activity).getNextStartedActivity();
		assertEquals("carol", reopen.getStringExtra("user_id"));
		// Before activation, authorisation is expected to answer "445" instead of an account.
		assertEquals("445", TestServer.post(server, "/authorize.ashx", "un=carol&up=Secret123"));

		Matcher printedLink = Pattern.compile("Activation link for carol .*: (\\S+)").matcher(printed.toString());
		// The greedy .* lets the match take the text after the last ": " on the line, up to the
		// next whitespace.
		printedLink.find();
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(printedLink.group(1))).addCategory(Intent.CATEGORY_BROWSABLE);
		// Resolving the browsable VIEW intent checks that such links are routed to BeginActivity.
		ActivityInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo;
		assertEquals(BeginActivity.class.getName(), handler.name);
		// The intro is marked seen, as in the other start-path tests, before BeginActivity handles
		// the link.
		VippieApplication.getSettings().getSettingsStore().get("was_intro").setBoolean(true);
		BeginActivity begin = Robolectric.buildActivity(BeginActivity.class, link).setup().get();
		RegistrationActivity opened = Robolectric.buildActivity(RegistrationActivity.class, shadowOf(begin).getNextStartedActivity())
				.setup().get();
		waitForToast();
		assertEquals(opened.getString(R.string.registration_activated_with_link), ShadowToast.getTextOfLatestToast());
		// A JSON object, starting with '{', instead of a status string shows the account now
		// authorises.
		assertEquals('{', TestServer.post(server, "/authorize.ashx", "un=carol&up=Secret123").charAt(0));
	}

	@Test
	public void showsWhyTheSignUpWasRefused() throws Exception {
		TestServer.post(server, "/register.ashx", "un=alice&up=secret1&em=alice@example.com&code=-3");
		RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();

		signUp(activity, "alice", "Secret123", "dave@example.com");
		// A taken user id and a taken e-mail address each get their own message; with the server
		// stopped, the same request shows the connection problem.
		assertEquals(activity.getString(R.string.registration_used_vippie_id, activity.getString(R.string.app_name)), ShadowToast.getTextOfLatestToast());
		activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		signUp(activity, "dave", "Secret123", "alice@example.com");
		assertEquals(activity.getString(R.string.registration_used_email), ShadowToast.getTextOfLatestToast());
		server.stop();
		activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		signUp(activity, "dave", "Secret123", "dave@example.com");
		assertEquals(activity.getString(R.string.registration_problem_with_internet_connection), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusesAnUnknownActivationCode() throws Exception {
		// The server never issued this code, so opening the link must show the server-error toast.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/activate?code=12345678"));
		RegistrationActivity opened = Robolectric.buildActivity(RegistrationActivity.class, link).setup().get();
		waitForToast();
		assertEquals(opened.getString(R.string.regstate_server_error), ShadowToast.getTextOfLatestToast());
	}

	private void logIn(RegistrationActivity activity, String user, String password) throws Exception {
		View page = fragment(activity, IdLoginFragment.class).getView();
		((TextView) page.findViewById(R.id.registration_user_login)).setText(user);
		((TextView) page.findViewById(R.id.registration_vippie_pass_value)).setText(password);
		page.findViewById(R.id.registration_vippie_pass_button).performClick();
		waitForToast();
	}

	private void signUp(RegistrationActivity activity, String user, String password, String email) throws Exception {
		// Switches to the e-mail sign-up page and runs the looper so its fragment is attached
		// before it is looked up.
		activity.findViewById(R.id.registration_use_email).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View page = fragment(activity, RegistrationIdFragment.class).getView();
		((TextView) page.findViewById(R.id.registration_vippie_email_value)).setText(email);
		// The e-mail address goes in and next is pressed before the id and both passwords are
		// filled on the same page view.
		page.findViewById(R.id.registration_vippie_next).performClick();
		((TextView) page.findViewById(R.id.registration_user_login)).setText(user);
		((TextView) page.findViewById(R.id.registration_vippie_pass_value)).setText(password);
		((TextView) page.findViewById(R.id.registration_vippie_pass_value_conf)).setText(password);
		int shown = ShadowToast.shownToastCount();
		// The latest dialog is kept so that the wait below ends only on a new toast or a newly
		// shown RegistrationDialog.
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		page.findViewById(R.id.registration_vippie_button).performClick();
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() == shown
				&& (ShadowDialog.getLatestDialog() == dialog || !(ShadowDialog.getLatestDialog() instanceof RegistrationDialog)); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Finds an attached fragment of the given class and casts it; the test fails if none is shown.
	 */
	private static <T extends Fragment> T fragment(RegistrationActivity activity, Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) return type.cast(f);
		}
		throw new AssertionError(type.getSimpleName() + " is not shown");
	}

	/**
	 * Waits up to 500 rounds of 20 ms for a toast beyond those already shown.
	 */
	private static void waitForToast() throws InterruptedException {
		int shown = ShadowToast.shownToastCount();
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() == shown; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
