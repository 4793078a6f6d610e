/*
 * Keeps a Service in the foreground with one ongoing notification whose tap opens a given activity
 * with the given flags and extras. startForegroundNotification builds the notification and hands
 * it to startForeground under a fixed id. stopForegroundNotification leaves the foreground state
 * and removes that notification. The service passed to the constructor is used for every intent,
 * pending intent and builder.
 */
package com.calrero.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

public class ForegroundNotifier
{
	/**
	 * Derived from the class name's hash, so it is the same on every call and a second start
	 * updates the existing notification instead of adding another.
	 */
	private static final int NOTIFICATION_ID = ForegroundNotifier.class.getName().hashCode();

	private Service service;

	public ForegroundNotifier(Service service)
	{
		this.service = service;
	}

	private Notification buildNotification(int iconRessourId, String contentTitle, String contentText, String tickerText, Class activityClass, int flags, Bundle extras)
	{
		Intent notificationIntent = new Intent(this.service, activityClass);
		notificationIntent.addFlags(flags);

		if (extras != null)
			notificationIntent.putExtras(extras);

		PendingIntent contentIntent = null;
		// Request code 0 with FLAG_UPDATE_CURRENT rewrites the extras of an earlier matching
		// pending intent, so a tap always delivers the latest extras.
		if (notificationIntent != null) contentIntent = PendingIntent.getActivity(this.service, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this.service)
        .setTicker(tickerText);

		if (contentIntent != null) {
			builder.setContentTitle(contentTitle)
            .setContentText(contentText).setSmallIcon(iconRessourId)
            .setContentIntent(contentIntent);
		}
		Notification notification = builder.build();
		// An ongoing event, so the user cannot swipe it away.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		return notification;
	}

	public void startForegroundNotification(int iconRessourceId, String contentTitle, String contentText, String tickerText, Class targetActivity, int intentFlags, Bundle extras)
	{
		Notification foregroundNotification = buildNotification(iconRessourceId, contentTitle, contentText, tickerText, targetActivity, intentFlags, extras);

		this.service.startForeground(NOTIFICATION_ID, foregroundNotification);
	}

	public void stopForegroundNotification()
	{
		// true removes the notification together with the foreground state.
		this.service.stopForeground(true);
	}
}
