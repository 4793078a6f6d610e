/*
 * Fragment form of the dialer base screen. It inflates the dialer layout, keeps a registration
 * listener from onCreate to onDestroy and a status listener from onResume to onPause, and routes
 * numbers through dialNumber by pick mode and the call-through setting. Pick mode comes only from
 * the host activity's intent, read when the view is created. The class is abstract, and subclasses
 * supply behaviour through the empty on* hooks.
 */
package com.calrero.dialer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrero.BaseFragment;
import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.settings.AppSettings;
import com.calrero.sip.ContactUtils;
import com.voipswitch.sip.PresenceInfo;
import com.voipswitch.sip.SipEngine;
import com.voipswitch.sip.SipEngineListener;
import com.voipswitch.sip.SipUri;
import com.voipswitch.sip.StatusListener;
import com.voipswitch.util.Logger;

public abstract class DialerFragment2 extends BaseFragment {

	private SipEngine sipService;
	private boolean numberPickMode;
	private SipEngineListener callListener = new FragmentCallListener(this);
	private StatusListener stateListener = new FragmentStateListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.dialer, container, false);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sipService = VippieApplication.getSipManager();
		sipService.addListener(callListener);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Reads the host activity's current intent, so an intent that activity receives later does
		// not change pick mode until the view is created again.
		handleIntent(getActivity().getIntent());
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		sipService.getStatusNotifier().addListener(stateListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		sipService.getStatusNotifier().removeListener(stateListener);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sipService.removeListener(callListener);
	}

	protected void handleIntent(Intent intent) {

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

				SipUri dest = SipUri.create("int"
						+ ContactUtils.formatNumber(number), "", number, "");

				// getActivity() supplies the context both for placing the call and for the intents
				// below.
				VippieApplication.callSip(getActivity(), dest);

			} else {

				if (AppSettings.getInstance().isCallThroughEnabled()) {

					Intent i = new Intent(getActivity(),
							CallTypeChooseActivity.class);
					i.putExtra("EXTRA_NUMBER", number);
					startActivity(i);

				} else {
					returnNumber(number);
				}

			}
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

		// Cleared first, so the next dial is not a pick unless a new ACTION_GET_NUMBER intent is
		// read at view creation.
		numberPickMode = false;
		Intent i = new Intent(getActivity(), NewCallingActivity.class);
		i.setAction("ACTION_GET_NUMBER");
		if (number != null && number.length() > 0)
			i.putExtra("NUMBER", number);
		// Reorders an existing NewCallingActivity to the front rather than creating another one.
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);

	}

	public void nop(View v) {
	}

}
