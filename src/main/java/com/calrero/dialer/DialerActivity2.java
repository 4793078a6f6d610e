/*
 * Base dialer screen that ties dialing to the shared SIP engine and to number picking. onCreate
 * takes the engine, adds a registration listener that stays until onDestroy, and reads the launch
 * intent for pick mode; the status listener is attached only while the activity is resumed.
 * dialNumber sends a number to a special-number dial, a direct SIP call, the call-type chooser or
 * back to NewCallingActivity, depending on pick mode and the call-through setting. Engine events
 * reach the empty on* hooks through two listener objects, and subclasses override those hooks.
 */
package com.calrero.dialer;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.calrero.BasePlainActivity;
import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.settings.AppSettings;
import com.calrero.sip.ContactUtils;
import com.voipswitch.calls.CallRecord;
import com.voipswitch.sip.PresenceInfo;
import com.voipswitch.sip.SipEngine;
import com.voipswitch.sip.SipEngineListener;
import com.voipswitch.sip.SipUri;
import com.voipswitch.sip.StatusListener;
import com.voipswitch.util.Logger;

public class DialerActivity2 extends BasePlainActivity {

	private SipEngine sipService;
	/**
	 * Set from an ACTION_GET_NUMBER intent and cleared by returnNumber; while it is true,
	 * dialNumber never places a SIP call directly.
	 */
	private boolean numberPickMode;
	private SipEngineListener callListener = new DialerCallListener(this);
	private StatusListener stateListener = new DialerStateListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialer);

		sipService = VippieApplication.getSipManager();
		// Removed only in onDestroy, so registration hooks can fire while the activity is paused
		// or stopped.
		sipService.addListener(callListener);

		handleIntent(getIntent());
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sipService.getStatusNotifier().addListener(stateListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sipService.getStatusNotifier().removeListener(stateListener);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sipService.removeListener(callListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the menu key's down event, so only onKeyUp opens the options menu.
		if (isMenuKey(keyCode)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			openOptionsMenu();
			result = true;
			break;
		default:
			result = super.onKeyUp(keyCode, event);
		}

		return result;
	}

	protected boolean isMenuKey(int keyCode) {

		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			result = true;
			break;
		default:
			break;
		}

		return result;

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	protected void handleIntent(Intent intent) {

		// An intent with no action leaves the mode unchanged; any other action clears it unless
		// that action is ACTION_GET_NUMBER.
		if (intent.getAction() != null) {

			numberPickMode = false;

			if (intent.getAction().equals("ACTION_GET_NUMBER")) {
				Logger.info("Dialer.onNewIntent: GetNumberMode = true");
				numberPickMode = true;
			}
		}

	}

	protected final SipEngine getSipService() {
		return sipService;
	}

	protected final boolean isSipRegistered() {
		return sipService.isRegistered();
	}

	protected final boolean isSipConnected() {
		return sipService.isConnected();
	}

	protected final void dialNumber(String number) {

		if (InputChecks.isSpecialNumber(number)) {
			VippieApplication.dialNumber(number);
		} else {

			Logger.debug("Call thru state: "
					+ AppSettings.getInstance().isCallThroughEnabled());

			// Example: with pick mode and call-through both off, the number is called here; with
			// call-through on, the chooser opens; with pick mode on and call-through off, the
			// number is returned.
			if (!numberPickMode
					&& !AppSettings.getInstance().isCallThroughEnabled()) {

				if (SipUri.isSipUri(number))
					number = "" + number;

				VippieApplication.callSip(
						this,
						SipUri.create("int"
								+ ContactUtils.formatNumber(number), "", number, ""));

			} else {

				if (AppSettings.getInstance().isCallThroughEnabled()) {

					Intent i = new Intent(this, CallTypeChooseActivity.class);
					i.putExtra("EXTRA_NUMBER", number);
					startActivity(i);

				} else {
					returnNumber(number);
				}

			}
		}

	}

	/**
	 * Outside pick mode the remote party's address goes to handleUri; in pick mode only its number
	 * is returned.
	 */
	protected final void allowBack(CallRecord call) {

		if (!numberPickMode) {
			VippieApplication.handleUri(this, call.getRemoteParty().getAddress(), 1);
		} else {
			returnNumber(call.getRemoteParty().getAddress().getNumber());
		}
	}

	protected void onSipReady() {

	}

	protected void onCallConnected() {

	}

	protected void onCallDisconnected() {

	}

	protected void onCallStatus(int status, int voipError, String error) {

	}

	protected void onStatusChanged(int status, int position) {

	}

	protected void onPresenceChanged(PresenceInfo info) {

	}

	protected void onRegistrationChanged() {

	}

	private void returnNumber(String number) {

		Logger.info("DialerActivity: returnNumber: " + number);

		// Cleared first, so the next dial is not treated as a pick unless a new ACTION_GET_NUMBER
		// intent arrives.
		numberPickMode = false;
		Intent i = new Intent( this, NewCallingActivity.class);
		i.setAction("ACTION_GET_NUMBER");
		if (number != null && number.length() > 0)
			i.putExtra("NUMBER", number);
		// Brings an existing NewCallingActivity forward instead of stacking another; an empty or
		// null number sends no NUMBER extra.
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);

	}
	
	public void nop(View v){
	}

}
