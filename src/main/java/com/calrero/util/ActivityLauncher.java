/*
 * Starts the dialer screen from any context.
 */
package com.calrero.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calrero.dialer.DialerFragmentActivity;

public class ActivityLauncher
{
	public static void launchDialer(Context context) {
		Intent intent = new Intent(context, DialerFragmentActivity.class);
		// Outside an activity there is no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK
		// for the start.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
