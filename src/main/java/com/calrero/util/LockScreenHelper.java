package com.calrero.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Lets a screen show over the lock screen and turn the display on.
 */
public class LockScreenHelper
{
	public static void setup(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}
}
