/*
 * Checks that the SIP service starts and registers a stored account in three cases: the app's own
 * start call, the boot broadcast and its alarm, and a retry alarm after a network loss. The test
 * plays the system's part. It collects SipService start intents, creates the service once and
 * passes each intent to onStartCommand. Registration counts as done when the foreground
 * notification's title matches the registered string.
 */
package com.calrero.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.settings.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The SIP service comes up from the app's own start path and registers the stored account through
 * the engine; after a reboot or a network loss the app registers again by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class SipServiceTest {
	private Application app;
	/**
	 * Created from the first start intent and reused for later ones, as the system keeps a single
	 * running service.
	 */
	private SipService service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SettingsStore store = VippieApplication.getSettings().getSettingsStore();
		// Credentials are stored and saved before initialize so the app has an account to
		// register.
		store.get("settings_key_user_name").set("1000001");
		store.get("settings_key_password").set("secret");
		store.save();
		VippieApplication.initialize();
	}

	@Test
	public void registersTheStoredAccountAndShowsItInTheNotification() throws Exception {
		VippieApplication.startServices();

		assertEquals(app.getString(R.string.account_registered), runServiceUntilRegistered());
	}

	@Test
	public void registersAgainAfterBootByDefault() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The boot broadcast leads to a scheduled alarm; sending its PendingIntent by hand plays
		// the alarm going off.
		alarms.getNextScheduledAlarm().operation.send();

		assertEquals(app.getString(R.string.account_registered), runServiceUntilRegistered());
	}

	@Test
	public void staysOffAfterBootWhenStartOnBootIsOff() throws Exception {
		// With start-on-boot off the alarm is still fired, but no SipService start may follow.
		VippieApplication.getSettings().getSettingsStore().get("settings_key_start_on_boot").setBoolean(false);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		alarms.getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(nextSipServiceStart());
	}

	@Test
	public void retriesInThirtySecondsWhileOfflineAndRegistersWhenTheAlarmFires() throws Exception {
		VippieApplication.setAppRunning(true);
		VippieApplication.startServices();
		runServiceUntilRegistered();
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// A disconnected Wi-Fi network info plus CONNECTIVITY_ACTION plays the network loss; the
		// online info is kept to restore afterwards.
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		// The time is taken before the broadcast so the retry delay can be measured; 30000 ms may
		// be off by up to 1000.
		long now = System.currentTimeMillis();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();

		ShadowAlarmManager.ScheduledAlarm retry = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(30000, retry.triggerAtTime - now, 1000);
		// While offline the service must only be scheduled, not started again at once.
		assertNull(nextSipServiceStart());

		shadowOf(network).setActiveNetworkInfo(online);
		retry.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = null;
		// The start may come after the looper run, so the test polls up to 500 times at 20 ms.
		for (int i = 0; i < 500 && start == null; i++) {
			Thread.sleep(20);
			start = nextSipServiceStart();
		}
		assertEquals(SipService.class.getName(), start.getComponent().getClassName());
	}

	private Intent nextSipServiceStart() {
		Intent start;
		// Drains started services until it reaches a SipService start, dropping other intents and
		// those without a component.
		while ((start = shadowOf(app).getNextStartedService()) != null) {
			if (start.getComponent() != null && SipService.class.getName().equals(start.getComponent().getClassName())) {
				return start;
			}
		}
		return null;
	}

	/** Plays the system's part: hands each start request to the service; returns the notification's title. */
	private String runServiceUntilRegistered() throws InterruptedException {
		String title = null;
		// Each round runs the looper, feeds every pending SipService start, then reads the title;
		// after 500 rounds without a match it returns the last title or null.
		for (int i = 0; i < 500 && !app.getString(R.string.account_registered).equals(title); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent start;
			while ((start = nextSipServiceStart()) != null) {
				if (service == null) {
					service = Robolectric.buildService(SipService.class, start).create().get();
				}
				// startId is the round counter, so several starts in one round share an id.
				service.onStartCommand(start, 0, i);
			}
			Notification shown = service == null ? null : shadowOf(service).getLastForegroundNotification();
			title = shown == null ? null : shown.extras.getString(Notification.EXTRA_TITLE);
			Thread.sleep(20);
		}
		return title;
	}
}
