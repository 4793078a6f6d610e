/*
 * Base FragmentActivity that keeps the soft keyboard hidden and pans instead of resizing, and uses
 * a 32-bit pixel format. It reports each resume to Google Analytics under its class name and keeps
 * VippieApplication's foreground flag in step with resume and pause. A ReceiverRegistrar is
 * attached in onCreate and detached in onDestroy, and ListenerSet listeners are notified when the
 * activity pauses while finishing.
 */
package com.calrero;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.calrero.ui.ActivityCallback;

public class ScreenActivity extends FragmentActivity implements ActivityCallback {

    private final ReceiverRegistrar finishHelper = new ReceiverRegistrar();
	private ListenerSet exitHelper = new ListenerSet();
	/**
	 * This field is shared by every instance; refreshController does nothing while it is null.
	 */
	private static Refreshable controller;

	public static void refreshController() {
		if (controller != null) {
			controller.refresh();
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		
		refreshController();

        finishHelper.attach(this);
	}
	
	@Override
	protected void onResume() {
		// The foreground flag is set before super.onResume, so it is already true for the rest of
		// the resume.
		VippieApplication.setForeground(true);
		super.onResume();
        trackScreenView();		
	}
	
	public void trackScreenView() {
		EasyTracker easyTracker = EasyTracker.getInstance(this);
        easyTracker.set("&cd", getClass().getName());
        easyTracker.send(MapBuilder.createAppView().build());		
	}
	
	@Override
	protected void onDestroy() {
        finishHelper.detach();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(this.isFinishing()){	
			exitHelper.notifyListeners(this);
		}		
		// This passes false on pause, so pausing marks the app as in the background until the next
		// resume.
		VippieApplication.setForeground(false);
	}
}
