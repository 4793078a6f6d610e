/*
 * Close-button handler that dismisses the push screen, asking for services to shut down only when
 * the screen came from a push intent.
 */
package com.calrero.push;

import android.view.View;

class CloseButtonListener implements View.OnClickListener
{
	final PushNotificationActivity activity;
	CloseButtonListener(PushNotificationActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.finishPushNotification(activity.fromPushIntent);
	}
}
