package com.calrero.ui;

/**
 * Told when an app screen is finishing.
 */
public interface ActivityListener {

	void onActivityFinishing(ActivityCallback activity);
}
