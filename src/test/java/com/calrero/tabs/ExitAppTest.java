/*
 * Checks the drawer's "Exit" entry with an account stored and the test server running. It opens
 * the tabs screen and a second screen, clicks exit, and then expects both screens finishing, the
 * app not running, SIP not registered and the SIP service stopped.
 */
package com.calrero.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calrero.R;
import com.calrero.TestServer;
import com.calrero.VippieApplication;
import com.calrero.server.AppServer;
import com.calrero.service.SipService;
import com.calrero.settings.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "Exit" in the drawer closes the screens and the SIP session and stops the app. */
@RunWith(RobolectricTestRunner.class)
public class ExitAppTest {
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
	public void exitClosesTheApp() throws Exception {
		SettingsStore store = VippieApplication.getSettings().getSettingsStore();
		// A user name and password are stored and saved before initialize, so the app starts with
		// an account to register.
		store.get("settings_key_user_name").set("1000001");
		store.get("settings_key_password").set("secret");
		store.save();
		VippieApplication.initialize();
		TabsFragmentActivity activity = Robolectric.buildActivity(TabsFragmentActivity.class).setup().get();
		// A second activity is open, so the test can show that exit finishes screens other than
		// the one clicked.
		android.app.Activity profile = Robolectric.buildActivity(com.calrero.features.profile.MyProfileActivity.class).setup().get();
		// Runs what startup posted before the running state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(VippieApplication.isAppRunning());

		// The click goes through the view's listener, and the idle after it runs what that
		// listener posted.
		activity.findViewById(R.id.more_exit_click_receiver).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.isFinishing());
		assertTrue(profile.isFinishing());
		assertFalse(VippieApplication.isAppRunning());
		assertFalse(VippieApplication.getSipManager().isRegisteredOrRegistering());
		// the SIP service is stopped, and its "Registered" notification goes with it
		assertEquals(SipService.class.getName(), shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
	}
}
