/*
 * Schedules at most one wake-up alarm that later runs a registration callback. schedule registers
 * the companion receiver and sets an RTC_WAKEUP alarm whose broadcast carries the force-unregister
 * flag. When it fires, the receiver calls notifyListener, which clears the pending state and then
 * calls the listener. cancel and onRegistrationFailed drop the alarm. pendingIntent marks that an
 * alarm is scheduled, and clearPending, the only place it is reset, also unregisters the receiver.
 */
package com.calrero.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.voipswitch.util.Logger;

import java.util.Calendar;

public class RegistrationScheduler
{
	final RegistrationReceiver receiver = new RegistrationReceiver(this);
	/**
	 * The class name serves as the broadcast action, both for the alarm intent and for the
	 * receiver's filter.
	 */
	static final String REGISTRATION_ALARM_ACTION = RegistrationScheduler.class.getName();

	Context context;
	private AlarmManager alarmManager;
	private PendingIntent pendingIntent;
	private RegistrationCallback listener;

	public RegistrationScheduler(Context context)
	{
		this.context = context;
		this.alarmManager = ((AlarmManager)context.getSystemService(Context.ALARM_SERVICE));
	}

	public synchronized void setListener(RegistrationCallback listener) {
		this.listener = listener;
	}

	public synchronized void schedule(long delayTime, boolean forceUnregister)
	{
		// A request while one is pending is ignored rather than rescheduled, so cancel must come
		// first to change the delay.
		if (this.pendingIntent == null)
			try {
				Logger.debug(String.format("RegistrationScheduler scheduled registration after %d ms - forceUnregister:%b", new Object[] { Long.valueOf(delayTime), Boolean.valueOf(forceUnregister) }));

				Calendar calendar = Calendar.getInstance();

				// The delay is cast to int milliseconds, so only values up to Integer.MAX_VALUE,
				// about 24.8 days, keep their meaning.
				calendar.add(Calendar.MILLISECOND, (int)delayTime);

				Intent intent = new Intent(REGISTRATION_ALARM_ACTION);

				intent.putExtra("force_unregister", forceUnregister);

				// Request code 1 with FLAG_CANCEL_CURRENT cancels any earlier matching pending
				// intent before creating this one.
				PendingIntent pi = PendingIntent.getBroadcast(this.context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);

				// Registered before the alarm is set, so the broadcast has a receiver when it
				// fires.
				this.receiver.registerReceiver();
				// RTC_WAKEUP: wall-clock time that wakes the device.
				this.alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);

				// Stored last, so an exception above leaves it null and the catch only unregisters
				// the receiver.
				this.pendingIntent = pi;
			}
			catch (Exception ex) {
				Logger.error("RegistrationScheduler register after error: " + ex);
				clearPending();
			}
		else
			Logger.error("RegistrationScheduler register schedule request ignored - already scheduled");
	}

	public synchronized void cancel()
	{
		if (this.pendingIntent != null) {
			try {
				this.alarmManager.cancel(this.pendingIntent);
			} catch (Exception ex) {
				Logger.error("RegistrationScheduler registration timer cancel error: " + ex);
			}
			clearPending();
			Logger.debug("RegistrationScheduler registration timer cancelled");
		}
	}

	/**
	 * A failed registration that is not to be retried drops the pending alarm.
	 */
	public synchronized void onRegistrationFailed()
	{
		cancel();
	}

	private void clearPending()
	{
		this.pendingIntent = null;
		this.receiver.unregisterReceiver();
	}

	synchronized void notifyListener(boolean forceUnregister) {
		// Clearing first lets the listener call schedule again from inside the callback. Otherwise
		// that request would be ignored as already scheduled.
		clearPending();
		if (this.listener != null)
			this.listener.onRegistrationAlarm(forceUnregister);
	}
}
