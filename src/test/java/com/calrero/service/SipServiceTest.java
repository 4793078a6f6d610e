package com.calrero.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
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

/**
 * The SIP service comes up from the app's own start path and registers the stored account through
 * the engine (issue 5); after a reboot the app registers again by itself (job 12).
 */
@RunWith(RobolectricTestRunner.class)
public class SipServiceTest {
	private Application app;
	private SipService service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SettingsStore store = VippieApplication.getSettings().getSettingsStore();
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
	public void registersAgainAfterBootWhenStartOnBootIsOn() throws Exception {
		VippieApplication.getSettings().getSettingsStore().get("settings_key_start_on_boot").setBoolean(true);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		alarms.getNextScheduledAlarm().operation.send();

		assertEquals(app.getString(R.string.account_registered), runServiceUntilRegistered());
	}

	@Test
	public void staysOffAfterBootWhenStartOnBootIsOff() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		alarms.getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(shadowOf(app).getNextStartedService());
	}

	/** Plays the system's part: hands each start request to the service; returns the notification's title. */
	private String runServiceUntilRegistered() throws InterruptedException {
		String title = null;
		for (int i = 0; i < 500 && !app.getString(R.string.account_registered).equals(title); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent start;
			while ((start = shadowOf(app).getNextStartedService()) != null) {
				if (service == null) {
					service = Robolectric.buildService(SipService.class, start).create().get();
				}
				service.onStartCommand(start, 0, i);
			}
			Notification shown = service == null ? null : shadowOf(service).getLastForegroundNotification();
			title = shown == null ? null : shown.extras.getString(Notification.EXTRA_TITLE);
			Thread.sleep(20);
		}
		return title;
	}
}
