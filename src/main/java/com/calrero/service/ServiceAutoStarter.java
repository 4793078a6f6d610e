/*
 * On any broadcast it receives, it sets a wake-up alarm that sends the com.calrero.startDialer
 * broadcast three seconds later. The static registerAfterBoot, called from
 * ServiceAutoStarterHelper, starts the app's services only when start-on-boot is enabled and both
 * register checks pass.
 */
package com.calrero.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrero.VippieApplication;
import com.voipswitch.util.Logger;

public class ServiceAutoStarter extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		scheduleDialerStart(context);
	}

	protected void scheduleDialerStart(Context context) {
		Intent myIntent = new Intent("com.calrero.startDialer");
		// Request code 0 and no flags yield the same PendingIntent each time, so AlarmManager
		// replaces any earlier alarm for it rather than adding another.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP wakes the device at wall-clock now plus 3 * 1000 = 3000 ms.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (3 * 1000), pendingIntent);
	}

	public static void registerAfterBoot(Context context) {
		Logger.info("ServiceAutoStarter.onReceive()");
		if (VippieApplication.getSettings().isStartOnBootEnabled() &&
				VippieApplication.isRegisterPossible() &&
				VippieApplication.isAutoRegisterPossible()) {
			Logger.info("Register triggered after phone boot");
			// The app is marked as running before its services are started.
			VippieApplication.setAppRunning(true);
			VippieApplication.startServices();
		} else {
			Logger.info("ServiceAutoStarter - Service service start skipped");
		}
	}

}
