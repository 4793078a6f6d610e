/*
 * Base for action-bar screens. onCreate sets the window's input and pixel format, attaches the
 * back-handling registrar, enables the up button and sets the title from getScreenTitle. onDestroy
 * detaches the registrar, and the home item finishes the screen. Pause clears the application's
 * foreground flag and resume sets it, so moving between two such screens leaves the flag true,
 * because the old screen pauses before the new one resumes. Static helpers hide the keyboard and
 * fetch a fragment host's action bar.
 */
package com.calrero;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.calrero.ui.ActivityCallback;
import com.voipswitch.util.Logger;

import java.lang.reflect.Field;

public abstract class BaseActionBarActivity extends ActionBarActivity implements ActivityCallback{

	/**
	 * Built with this activity so that its isEnabled asks allowBack. It is attached in onCreate
	 * and detached in onDestroy.
	 */
	private final ReceiverRegistrar backHandler= new ActivityBackHandler(this);

	/**
	 * Static, so one value is shared by every instance of this class and its subclasses.
	 */
	private static Refreshable callback;
	private ListenerSet listeners= new ListenerSet();

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {	
		boolean result;
		switch (item.getItemId()) {				
		case android.R.id.home:
			finish();
			result= true;
			break;
		default:result= super.onOptionsItemSelected(item);
		break;
		}
		return result;
	}
	
	/**
	 * By default back handling stays enabled. Subclasses override this and return false for the
	 * given registrar to turn it off.
	 */
	protected boolean allowBack(ReceiverRegistrar receiver){
		return true;
	}
	
	public static void refreshCallback() {
		if(callback!=null)
			callback.refresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		disableHardwareMenuKey();
		// The keyboard starts hidden, and when it does appear the window pans instead of resizing.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		refreshCallback();
		backHandler.attach(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// A null title from getScreenTitle leaves the action bar title unchanged, because
		// setActionBarTitle returns early.
		setActionBarTitle(getScreenTitle());
	}

	 /**
	  * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey to false, so the
	  * system reports no hardware menu key. If the field is absent or inaccessible, the exception
	  * is only logged.
	  */
	 private void disableHardwareMenuKey() {
		 try{
		 ViewConfiguration config = ViewConfiguration.get(this);
		 Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
		 if(menuKeyField != null) {
		  menuKeyField.setAccessible(true);
		  menuKeyField.setBoolean(config, false);
		  }
		 }catch(Exception ex){
			 Logger.error("Error on hardwareMenuButton hack");
		 }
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

	@Override
	protected void onDestroy()
	{
		// Detached before super.onDestroy, mirroring the attach that follows super.onCreate.
		backHandler.detach();
		super.onDestroy();
	}  

	public Context getContext()
	{
		return this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Listeners hear only of a real finish, not of an ordinary pause such as another screen
		// covering this one.
		if(isFinishing())listeners.notifyListeners(this);
		VippieApplication.setForeground(false);
	}

	@Override
	protected void onResume() {	  
		// Set before super.onResume, so subclass code that runs after its own super.onResume call
		// already sees the flag as true.
		VippieApplication.setForeground(true);
		super.onResume();		
	}

	public void hideKeyboardSelf()
	{
		hideKeyboard(this);
	}

	public static void hideKeyboard(Activity a)
	{
		try
		{
			// Hide the virtual keyboard
			InputMethodManager inputMgr = (InputMethodManager) a
			.getSystemService(Context.INPUT_METHOD_SERVICE);

			if (null != inputMgr)
			{
				// If no view has focus, getCurrentFocus returns null and the resulting exception
				// is logged at debug level below.
				inputMgr.hideSoftInputFromWindow(a.getCurrentFocus().getWindowToken(), 0);
			}
		}
		catch (Exception exception)
		{
			Logger.debugWithCause("Problem hiding keyboard, will not hide", exception);
		}
	}
	
	public static ActionBar getActionBarOf(FragmentActivity activity){
   	// Precondition: the activity must be a BaseActionBarActivity, or the cast throws
   	// ClassCastException.
   	return ((BaseActionBarActivity)activity).getSupportActionBar();
   }
	
	public void setActionBarTitle(String title){
		if(title==null)
		  return;
		getSupportActionBar().setTitle(title);
	}

	/**
	 * Returning null keeps the current action bar title.
	 */
	public abstract String getScreenTitle();	
}
