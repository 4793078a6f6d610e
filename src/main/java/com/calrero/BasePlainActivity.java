/*
 * Base for screens without an action bar. It repeats BaseActionBarActivity's window settings,
 * refresh call, back registrar lifecycle, finishing notice and foreground flag handling, with
 * PlainBackHandler consulting allowBack. It has no menu-key, up-button or title handling.
 */
package com.calrero;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.calrero.ui.ActivityCallback;
import com.voipswitch.util.Logger;

public class BasePlainActivity extends Activity implements ActivityCallback {
	
	/**
	 * PlainBackHandler calls allowBack with itself. It is attached in onCreate and detached in
	 * onDestroy.
	 */
	private final ReceiverRegistrar backHandler= new PlainBackHandler(this);
	private static Refreshable callback;
	private ListenerSet listeners= new ListenerSet();
	
	/**
	 * Override this and return false to turn this screen's back handling off.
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
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		getWindow().setFormat(PixelFormat.RGBA_8888);
	refreshCallback();
		backHandler.attach(this);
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
       // Listeners are notified only when the screen is finishing, and only after super.onPause.
       if(isFinishing())listeners.notifyListeners(this);
       VippieApplication.setForeground(false);
	}

	@Override
	protected void onResume() {	  
	    // Pause clears the flag and resume sets it, so switching between two such screens ends
	    // with it true.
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
				// A null focus view throws here; the exception is logged and the keyboard is left
				// as it is.
				inputMgr.hideSoftInputFromWindow(a.getCurrentFocus().getWindowToken(), 0);
			}
		}
		catch (Exception exception)
		{
			Logger.debugWithCause("Problem hiding keyboard, will not hide", exception);
		}
	}
}
