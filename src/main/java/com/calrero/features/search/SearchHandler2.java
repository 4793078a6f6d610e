/*
 * A Handler holding UserAddActivity, adding no message handling of its own.
 */
package com.calrero.features.search;

import android.os.Handler;

class SearchHandler2 extends Handler{

	final UserAddActivity activity;

	SearchHandler2(UserAddActivity activity) {
		this.activity = activity;
	}
}
