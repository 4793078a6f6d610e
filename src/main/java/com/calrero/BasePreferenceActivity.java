/*
 * Base for preference screens. It runs the class's refresh callback and attaches a plain
 * ReceiverRegistrar in onCreate, detaches it in onDestroy, and notifies listeners when pausing to
 * finish. Unlike the other base activities, it sets no window modes and leaves the application's
 * foreground flag alone.
 */
package com.calrero;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.calrero.ui.ActivityCallback;

public class BasePreferenceActivity extends PreferenceActivity implements ActivityCallback {

	/**
	 * Plain registrar, so back handling follows ReceiverRegistrar's own isEnabled, with no
	 * allowBack hook.
	 */
	private final ReceiverRegistrar backHandler= new ReceiverRegistrar();
	private static Refreshable callback;
	private ListenerSet listeners= new ListenerSet();
	
	public static void refreshCallback() {
		if(callback!=null)
			callback.refresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		refreshCallback();
		backHandler.attach(this);
	}

	@Override
	protected void onDestroy()
	{
		backHandler.detach();
		super.onDestroy();
	}  

	@Override
	protected void onPause() {
		super.onPause();
		if(isFinishing())listeners.notifyListeners(this);
	}
	@Override
	protected void onStart()
	{

		super.onStart();

	}

	@Override
	protected void onStop()
	{

		super.onStop();
	}

	public Context getContext()
	{
		return this;
	}
}
