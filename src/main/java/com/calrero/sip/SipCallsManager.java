package com.calrero.sip;

import android.content.Intent;

import com.calrero.VippieApplication;
import com.calrero.dialer.NewCallingActivity;

/**
 * Opens the in-call screen.
 */
public class SipCallsManager {

	/** Also usable from the application context, hence NEW_TASK; an open call screen is reused. */
	public static Intent createCallIntent() {
		Intent intent = new Intent(VippieApplication.getAppContext(), NewCallingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		return intent;
	}
}
