/*
 * Sets up the app's list screens: onCreate keeps the soft keyboard hidden and panning, uses a
 * 32-bit window format and attaches the registrar, which onDestroy detaches; onResume and onPause
 * report foreground state to the application.
 */
package com.calrero;

import android.app.ListActivity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.WindowManager;

import com.calrero.ui.ActivityCallback;

/**
 * Base for the app's list screens: the same keyboard, foreground and finish-broadcast handling as
 * BasePlainActivity, on a ListActivity.
 */
public abstract class BaseActivity extends ListActivity implements ActivityCallback {

	private final ReceiverRegistrar finishHelper = new ReceiverRegistrar();
	private final ListenerSet listeners = new ListenerSet();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		finishHelper.attach(this);
	}

	@Override
	protected void onDestroy() {
		finishHelper.detach();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		VippieApplication.setForeground(true);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a finishing pause notifies the listener set; a pause that leaves the screen alive
		// notifies nobody.
		if (isFinishing()) listeners.notifyListeners(this);
		// The next screen's onResume runs after this onPause, so moving between screens ends with
		// the flag true.
		VippieApplication.setForeground(false);
	}
}
