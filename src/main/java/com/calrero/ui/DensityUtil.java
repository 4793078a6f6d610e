package com.calrero.ui;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels.
 */
public class DensityUtil {

	/**
	 * Rounded to the nearest pixel, e.g. 10 dp on a 1.5 density screen gives 15 px.
	 */
	public static int toPixels(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return Math.round(dp * density);
	}
}
