package com.calrero.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window set-up of a screen with a text input at its bottom: the keyboard resizes the screen.
 */
public class ActivityUtils
{
	public static void setup(Activity activity) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
}
